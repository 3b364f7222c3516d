/*
 * Opens Theme_OnlineDetail for the clicked entry of the fragment's themeList with source "hot";
 * the click position indexes that list directly, so the list must match the adapter's order.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;
import android.widget.AdapterView;

final class ThemeListItemClickListener implements AdapterView.OnItemClickListener {
	final ThemeListFragment fragment;

	ThemeListItemClickListener(ThemeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Theme_OnlineDetail.open(fragment.getActivity(), fragment.themeList.get(position), "hot");
	}
}
