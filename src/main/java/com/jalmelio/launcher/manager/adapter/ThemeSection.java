/*
 * One digest row built in code: a header with the title and the "see all" text sits above a
 * three-column grid fed by a ThemeGridAdapter. DigestAdapter recycles rows, so the constructor
 * builds the views once and bind refreshes the title, the link and the themes. The section is its
 * grid's click listener and opens the tapped theme with source "dig".
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.R;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;
import com.jalmelio.launcher.manager.beans.SeeAllInfo;
import com.jalmelio.launcher.manager.view.T_MyGridView;

/**
 * One digest row: the section title with its "see all" link, and its themes in a grid.
 */
final class ThemeSection implements AdapterView.OnItemClickListener {
	final Context context;
	final LinearLayout view;
	private final TextView title;
	private final TextView seeAll;
	private final ThemeGridAdapter adapter;

	ThemeSection(Context context, ImageLoader imageLoader) {
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(context);
		title = new TextView(context);
		// Width 0 with weight 1 lets the title take the spare width, which leaves the see-all text
		// at the end of the header.
		header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		seeAll = new TextView(context);
		seeAll.setText(R.string.t_see_all);
		header.addView(seeAll);
		view.addView(header);
		T_MyGridView grid = new T_MyGridView(context, null);
		grid.setNumColumns(3);
		adapter = new ThemeGridAdapter(context, imageLoader);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		view.addView(grid);
		view.setTag(this);
	}

	void bind(SeeAllInfo info) {
		title.setText(info.title);
		// A new listener is made on each bind, since a recycled row may now show a different
		// section.
		seeAll.setOnClickListener(new SeeAllClickListener(this, info));
		adapter.setData(info.items);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Theme_OnlineDetail.open(context, adapter.getItem(position), "dig");
	}
}
