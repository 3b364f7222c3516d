/*
 * Draws a grid of online themes with views built in code: each cell is a vertical LinearLayout of
 * a cropped preview image and a centred one-line name. The public constructor makes its own image
 * loader with a cache, while the package constructor takes a shared loader as it is, as
 * ThemeSection does. setData replaces the list and refreshes the grid.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.R;
import com.cm.launcher.bean.ThemeItemInfo;
import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.Imageloader.RecyclingImageView;

import java.util.List;

/**
 * Grid of online themes (ThemeItemInfo): the first preview and the name of each.
 */
public class ThemeGridAdapter extends BaseAdapter {
	private final Context context;
	public ImageLoader imageLoader;
	private List data;

	public ThemeGridAdapter(Context context) {
		this(context, new ImageLoader(context));
		ImageCacheParams params = new ImageCacheParams();
		params.setMemCacheSizePercent(0.125f);
		// This runs after the delegated constructor, so the cache goes onto the loader already
		// stored in imageLoader.
		imageLoader.addImageCache(params);
	}

	ThemeGridAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public void setData(List data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public List getData() {
		// Returns the stored list itself, not a copy.
		return data;
	}

	@Override
	public int getCount() {
		// Before setData the grid has no cells.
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
		LinearLayout item = (LinearLayout) convertView;
		if (item == null) {
			float density = context.getResources().getDisplayMetrics().density;
			item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			RecyclingImageView image = new RecyclingImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image height scales with density, so 160 dp at density 2.0 is 320 pixels.
			item.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * density)));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			name.setSingleLine(true);
			item.addView(name);
		}
		ThemeItemInfo info = (ThemeItemInfo) data.get(position);
		// A recycled cell is read by child index, so the image must stay child 0 and the name
		// child 1.
		RecyclingImageView image = (RecyclingImageView) item.getChildAt(0);
		image.setDefaultImage(R.drawable.t_skim_bg, imageLoader);
		image.loadImage(info.getPreview1(), imageLoader, 0);
		((TextView) item.getChildAt(1)).setText(info.getName());
		return item;
	}
}
