/*
 * Feeds a list of MenuItem rows into a menu list, inflating each row once and caching its views in
 * a ListItemHolder. The first row gets a top background, the last row a bottom one and the rest a
 * middle one. Only the first row can show the style icon. Each row draws its MenuItem's icon to
 * the left of its label.
 */
package com.cm.launcher.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.R;
import com.cm.launcher.preference.LauncherPrefs;

import java.util.ArrayList;

public final class MenuListAdapter extends BaseAdapter {
	
	private Context context = null;
	protected ArrayList items = null;
	
	/**
	 * The drawer style is read once in the constructor, so this adapter does not see a later
	 * change to the preference.
	 */
	private int style = 0;
	
	public MenuListAdapter(Context context) {
		this.context = context;
		style = LauncherPrefs.getDrawerStyle(context);
	}
	
	public final void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows until setItems is called.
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
		// Elements must be MenuItem instances, because the raw list is cast here.
		final MenuItem item = (MenuItem)items.get(position);
		ListItemHolder holder = null; 
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.menu_action_item, null);
			holder = new ListItemHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.tvTitle);
			
			holder.container = (LinearLayout)convertView.findViewById(R.id.llContainer);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.menu_item_style);
			
			convertView.setTag(holder);
		} else
			holder = (ListItemHolder)convertView.getTag();
		
		// Every branch sets both the background and the icon visibility, since a recycled row
		// keeps whatever its last position set. With one item, the position 0 test wins, so that
		// row gets the top background.
		if (position == 0) {
			holder.container.setBackgroundResource(R.drawable.top_item_bg_selector);
			if(style == 0){
				holder.icon.setVisibility(View.INVISIBLE); 
			}else{
				holder.icon.setVisibility(View.VISIBLE);
			}
			
		} else if (position == getCount() - 1) {
			holder.icon.setVisibility(View.INVISIBLE);
			holder.container.setBackgroundResource(R.drawable.bottom_item_bg_selector);
		} else {
			
			holder.icon.setVisibility(View.INVISIBLE);
			holder.container.setBackgroundResource(R.drawable.middle_item_bg_selector);
		}
		final Drawable drawable = context.getResources().getDrawable(item.iconRes);
		holder.title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		holder.title.setText(item.label);
		
		return convertView;
	}

	
}
