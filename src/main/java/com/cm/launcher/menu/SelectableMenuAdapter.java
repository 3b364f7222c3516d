/*
 * Shows a list of MenuItem labels as single-choice rows. The row at the position passed to the
 * constructor gets a filled radio drawable, and every other row gets an empty one. Rows use the
 * same layout and the same top, middle and bottom backgrounds as MenuListAdapter, but the style
 * icon is left as it was inflated.
 */
package com.cm.launcher.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.R;

import java.util.ArrayList;

public final class SelectableMenuAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * This is the row index drawn as checked. It is fixed at construction, so no row is checked
	 * when it lies outside 0 to count minus one.
	 */
	private int selected = 0;
	protected ArrayList items = null;
	
	public SelectableMenuAdapter(Context context, int selected) {
		this.context = context;
		this.selected = selected;
	}
	
	public final void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		
		if (null != items) {
			final int size = items.size();
			if (position >= 0 && position < size)
				item = items.get(position);
		}
		
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MenuItem item = (MenuItem)items.get(position);
		SelectableItemHolder holder = null; 
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.menu_action_item, null);
			holder = new SelectableItemHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.tvTitle);
			holder.container = (LinearLayout)convertView.findViewById(R.id.llContainer);
			convertView.setTag(holder);
		} else
			holder = (SelectableItemHolder)convertView.getTag();
		
		// Position 0 is tested first, so a one-item list gets the top background. For example,
		// with 4 items, rows 0, 1, 2 and 3 get top, middle, middle and bottom.
		if (position == 0)
			holder.container.setBackgroundResource(R.drawable.top_item_bg_selector);
		else if (position == getCount() - 1)
			holder.container.setBackgroundResource(R.drawable.bottom_item_bg_selector);
		else
			holder.container.setBackgroundResource(R.drawable.middle_item_bg_selector);
		
		Drawable drawable = null;
		// Both branches set the drawable, so a recycled row that was checked is cleared.
		if (position == selected) {
			drawable = context.getResources().getDrawable(R.drawable.radio_item);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		else {
			drawable = context.getResources().getDrawable(R.drawable.radio_item_nul);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		holder.title.setText(item.label);
		
		return convertView;
	}
}
