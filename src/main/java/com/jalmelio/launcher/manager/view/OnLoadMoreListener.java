/*
 * A one-method callback for paging lists that receives the index the list has reached.
 */
package com.jalmelio.launcher.manager.view;

/**
 * Told when a list has been scrolled to the given index near its end.
 */
public interface OnLoadMoreListener {
	void onLoadMore(int index);
}
