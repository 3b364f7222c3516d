/*
 * Pages the local theme list in steps of 30 as the user scrolls. Image loading in the shared
 * Local.listAdapter is paused while the list moves and resumed when it stops. When the list comes
 * to rest with its last row visible, the next slice of the static Local.themeList goes to the
 * adapter, with the activity's pageIndex as the page counter, until the whole list is shown.
 */
package com.jalmelio.launcher.manager.activity;

import android.widget.AbsListView;

import java.util.List;

final class LocalListScrollLoader implements AbsListView.OnScrollListener {
    final Local activity;

    /**
     * The slice last handed to the adapter; once its size equals themeList's, later scroll stops
     * return early and do nothing.
     */
    private List pendingList;

    private int lastFirstPlusVisible;

    private int loadedCount;

    LocalListScrollLoader(Local local) {
        this.activity = local;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        // State 1 is a touch scroll and 2 is a fling; state 0, idle, resumes loading.
        if(scrollState == 2 || scrollState == 1){
            if(Local.listAdapter != null && Local.listAdapter.imageLoader != null){
                Local.listAdapter.imageLoader.setPauseWork(true);
            }
        }else{
            if(Local.listAdapter != null && Local.listAdapter.imageLoader != null){
                Local.listAdapter.imageLoader.setPauseWork(false);
            }
        }
        if(scrollState == 0){
            if(view.getLastVisiblePosition() == view.getCount() -1){
                if(Local.themeList != null){
                    this.loadedCount= Local.themeList.size();
                    try{
                        if(this.pendingList != null){
                            if((this.pendingList.size()) == this.loadedCount){
                                return;
                            }
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }

                    // Items are shown in pages of 30
                    int footerCount=(loadedCount/30);
                    int dataCount=loadedCount;

                    if(loadedCount < 30){
                        return;
                    }else if(footerCount == activity.pageIndex){
                        try {
                            this.pendingList = Local.themeList;
                        } catch(Exception e) {
                            this.pendingList = Local.themeList;
                        }
                    }else{
                        activity.pageIndex =activity.pageIndex+1;
                        try {
                            this.pendingList = Local.themeList.subList(0, activity.pageIndex * 30);
                        } catch(Exception e) {
                            this.pendingList= Local.themeList;
                        }
                    }
                    Local.listAdapter.setItems(this.pendingList);
                    if(activity.loadMoreEnabled){
                        Local.listAdapter.notifyDataSetChanged();
                        // setLoadMoreEnabled(activity, false) runs once every item is shown.
                        if((this.pendingList) != null &&(this.pendingList.size()) == loadedCount){
                            Local.setLoadMoreEnabled(activity, false);
                        }
                    }
                }

            }
        }

    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastFirstPlusVisible = (firstVisibleItem + visibleItemCount);
    }
}
