/*
 * Feeds a dialog list with DialogItem rows, each drawn as a single text line with the item's icon
 * at its left.
 */
package com.cm.launcher.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

final class DialogListAdapter extends BaseAdapter {
	final UpdateManager owner;
	private final Context context;
	private final List<DialogItem> items;

	DialogListAdapter(UpdateManager owner, Context context, List<DialogItem> items) {
		this.owner = owner;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a missing one is inflated from the platform
		// one-line layout, whose root is a TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			// parent supplies the layout params, and attachToRoot is false because the list adds
			// the row itself.
			view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		DialogItem item = items.get(position);
		view.setText(item.title);
		// Passing 0 for the other three sides leaves them without a drawable.
		view.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
		return view;
	}
}
