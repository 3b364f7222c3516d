/*
 * Adapter for the add menu's six fixed labels; each item's id is its position. Rows are recycled,
 * and an ItemViewHolder stored in the row's tag avoids repeated view lookups.
 */
package com.cm.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of the add menu (dialog 1), in the order AddMenuItemClickListener reads them: widget, apps,
 * folder, themes, shortcut, share.
 */
final class DialogAdapter extends BaseAdapter {
	/**
	 * A label's index is the position click handlers receive, so reordering labels changes what
	 * each row does.
	 */
	private static final String[] ROWS = { "Widgets", "Apps", "Folder", "Themes", "Shortcuts", "Share screen" };

	private final Launcher launcher;

	DialogAdapter(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public int getCount() {
		return ROWS.length;
	}

	@Override
	public Object getItem(int position) {
		return ROWS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		if (view == null) {
			view = View.inflate(launcher, R.layout.menu_action_item, null);
			holder = new ItemViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.tvTitle);
			// The container is looked up and kept in the holder, but getView sets only the title.
			holder.container = (LinearLayout) view.findViewById(R.id.llContainer);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById runs only on first
			// inflation.
			holder = (ItemViewHolder) view.getTag();
		}
		holder.title.setText(ROWS[position]);
		return view;
	}
}
