/*
 * Shows each item of the data list as a plain TextView holding its string form; setData swaps the
 * list and refreshes the view.
 */
package com.jalmelio.launcher.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The recommended apps of a list page, one line each, for T_HotAppLayout.
 */
public class HotAppAdapter extends BaseAdapter {
	private List data;

	public void setData(List data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setData the list is null, and the adapter reports no rows.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
		// String.valueOf turns a null entry into the text "null" instead of throwing.
		view.setText(String.valueOf(data.get(position)));
		return view;
	}
}
