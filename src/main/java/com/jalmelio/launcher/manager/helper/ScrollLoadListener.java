/*
 * Holds the next page URL and a loading flag that its owner keeps current; it checks them only
 * when scrolling stops.
 */
package com.jalmelio.launcher.manager.helper;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Asks for the next page when scrolling stops on the last item and no page is loading.
 */
public class ScrollLoadListener implements AbsListView.OnScrollListener {
	private NextPageListener listener;
	private LinearLayout footerLayout;
	private String nextPageUrl;
	private boolean loading = false;

	public ScrollLoadListener(Context context, NextPageListener listener,
			LinearLayout footerLayout) {
		this.listener = listener;
		this.footerLayout = footerLayout;
	}

	public void setNextPageUrl(String url) {
		this.nextPageUrl = url;
	}

	public void setLoadingMore(boolean loading) {
		// Only this setter changes the flag, so the owner must set it true while a page loads, or
		// every idle stop at the end asks again.
		this.loading = loading;
	}

	public void setFooterVisible(boolean visible) {
		if (footerLayout != null)
			footerLayout.setVisibility(visible ? 0 : 8);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 20 items, stopping with position 19 visible fires the request; an empty list never
		// does.
		if (scrollState == SCROLL_STATE_IDLE && !loading && view.getCount() > 0
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			listener.onNextPage(nextPageUrl, footerLayout);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
