/*
 * Shows the theme names of the list it is given, and opens LocalDetail for a tapped row. setItems
 * replaces the list and refreshes the rows.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;

import java.util.List;

/**
 * Rows of the local themes by name; a row opens the theme's LocalDetail.
 */
final class LocalThemeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final Local activity;
	/** Local rows load no images; the scroll loader checks for null. */
	ImageLoader imageLoader = null;
	/**
	 * This is usually a subList view of Local.themeList, so later changes to that list show
	 * through.
	 */
	private List items;

	LocalThemeAdapter(Local activity) {
		this.activity = activity;
	}

	void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty list.
		return items != null ? items.size() : 0;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(((T_LocalThemeItem) items.get(position)).getThemeName());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, LocalDetail.class);
		// LocalDetail looks the theme up in Local.themeList by this package name.
		intent.putExtra("packagename", ((T_LocalThemeItem) items.get(position)).getThemePackageName());
		activity.startActivity(intent);
	}
}
