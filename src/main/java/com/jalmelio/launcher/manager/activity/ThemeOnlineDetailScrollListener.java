/*
 * Forwards the view's load-more requests to the detail activity. It sets loadingMore and calls
 * loadMore only when the activity is not already loading and the index is above zero, so index 0
 * never starts a load.
 */
package com.jalmelio.launcher.manager.activity;

import com.jalmelio.launcher.manager.view.OnLoadMoreListener;

final class ThemeOnlineDetailScrollListener implements OnLoadMoreListener
{

    final Theme_OnlineDetail activity;

	ThemeOnlineDetailScrollListener(Theme_OnlineDetail activity)
	{

		this.activity = activity;
	}
	
	@Override
	public final void onLoadMore(int index)
	{
		if (activity.isLoading == false && index > 0)
		{
			activity.loadingMore = true;
			activity.loadMore();
		}

	}
}
