/*
 * Opens the detail screen for the tapped item, passing on the "from" extra this screen was started
 * with.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;
import android.widget.AdapterView;

final class ForeignDigMoreItemClickListener implements AdapterView.OnItemClickListener {
	final ForeignDigMore more;

	ForeignDigMoreItemClickListener(ForeignDigMore more) {
		this.more = more;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes more.items, the list behind the grid.
		Theme_OnlineDetail.open(more, more.items.get(position), more.getIntent().getStringExtra("from"));
	}
}
