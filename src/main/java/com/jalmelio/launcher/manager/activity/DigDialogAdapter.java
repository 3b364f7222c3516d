/*
 * A list adapter over dialog.info, which it reads on every call, so changes to that list appear
 * after notifyDataSetChanged. Each row uses the platform's single-TextView layout.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmelio.launcher.manager.beans.SeeAllInfo;

/**
 * One row per category of dialog.info, showing its title.
 */
final class DigDialogAdapter extends BaseAdapter {
	final DigDialog dialog;

	DigDialogAdapter(DigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// A null info gives an empty list instead of a crash. getItem and getView are only called
		// for positions below this count.
		return dialog.info != null ? dialog.info.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dialog.info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused. A new row is inflated without attaching it, because the
			// list view attaches it itself.
			convertView = LayoutInflater.from(dialog).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(((SeeAllInfo) dialog.info.get(position)).title);
		return convertView;
	}
}
