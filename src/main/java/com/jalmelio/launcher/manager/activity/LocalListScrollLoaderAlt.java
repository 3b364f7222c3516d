/*
 * Loads more of the local theme list as it is scrolled, 30 items per page. While the list is
 * moving, the image loader of the static Local.listAdapter pauses, and it resumes on any other
 * state. Once scrolling stops with the final row visible, pageIndex in the Local activity is
 * advanced and a longer prefix of Local.themeList is set on the adapter; the last step sets the
 * full list and turns loading more off.
 */
package com.jalmelio.launcher.manager.activity;

import android.widget.AbsListView;

import java.util.List;

final class LocalListScrollLoaderAlt implements AbsListView.OnScrollListener {
    final Local activity;

    /**
     * Holds what the adapter was last given; a size equal to themeList's means all items are out,
     * and further stops return early.
     */
    private List pendingList;

    private int lastFirstPlusVisible;

    private int loadedCount;

    LocalListScrollLoaderAlt(Local local) {
        this.activity = local;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {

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

                    // With fewer than 30 themes everything fits in one page, so no paging happens.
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
                            // When pageIndex * 30 passes the list size, subList throws
                            // IndexOutOfBoundsException and the whole list is used: with 50 themes
                            // and pageIndex already 2, footerCount is 1, pageIndex becomes 3,
                            // subList(0, 90) throws and all 50 are set.
                            this.pendingList = Local.themeList.subList(0, activity.pageIndex * 30);
                        } catch(Exception e) {
                            this.pendingList= Local.themeList;
                        }
                    }
                    Local.listAdapter.setItems(this.pendingList);
                    if(activity.loadMoreEnabled){
                        Local.listAdapter.notifyDataSetChanged();
                        // Reaching the full count calls setLoadMoreEnabled(activity, false).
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
