/*
 * Binds parallel arrays of drawable ids and label strings to grid cells, one cell per icon. Each
 * icon is drawn above its label, and inflated cells are reused through GridViewHolder.
 */
package com.cm.launcher.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.launcher.R;

public final class MenuGridAdapter extends BaseAdapter {
	private Context context = null;
	private int[] icons = null;
	private String[] labels = null;
	
	public MenuGridAdapter(Context context, int[] icons, String[] labels) {
		this.context = context;
		this.icons = icons;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// The count comes from icons only, so labels must hold at least as many entries or getView
		// fails on labels[position].
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not a menu entry, so callers get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.menu_item_launcher, null);
			holder = new GridViewHolder(this);
			holder.label = (TextView)convertView.findViewById(R.id.tvSettings);
			convertView.setTag(holder);
		} else
			holder = (GridViewHolder)convertView.getTag();
		
		// Icon and text are set on every call because a recycled cell still shows the content of
		// its previous position.
		final Drawable drawable = context.getResources().getDrawable(icons[position]);
		holder.label.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		holder.label.setText(labels[position]);
		
		return convertView;
	}
}
