/*
 * Fills UpdateActivity's list with one row per string in the activity's items list, and reads the
 * row padding and density from the activity too. Rows use the view-holder pattern. A new row is
 * inflated and its holder stored as the tag, while a recycled row's holder is read back from the
 * tag.
 */
package com.cm.launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.R;

final class UpdateListAdapter extends BaseAdapter {

	public UpdateListAdapter(UpdateActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
	
	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the item text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		UpdateItemHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_list_item, null);

            holder = new UpdateItemHolder(activity);

            holder.label = (TextView)convertView.findViewById(R.id.text1);
            holder.icon = (ImageView)convertView.findViewById(R.id.image1);
            holder.container = (LinearLayout)convertView.findViewById(R.id._container);
            
            convertView.setTag(holder);
        } else {
            holder = (UpdateItemHolder)convertView.getTag();
        }
        
        // Padding, text and icon are set on every call because a recycled row may still show
        // another position's content.
        holder.container.setPadding(activity.padding,(int)(8*activity.density),activity.padding,0);
        holder.label.setText((CharSequence) activity.items.get(position));
        holder.icon.setBackgroundResource(R.drawable.bullet_dot_black);
        
        
        return convertView;
	}

	LayoutInflater				inflater	= null;
	private final UpdateActivity		activity;
	private Context context;
	
}
