/*
 * Endless carousel adapter for banner images. It reports an effectively unlimited count and maps
 * each position back onto the item list by modulo. Each new row view gets a width derived from the
 * screen width and a height half of that. The image for each item is loaded through a shared
 * ImageLoader whose memory cache is an eighth of the available size. The context must be an
 * Activity, because getView casts it to read the display.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.cm.launcher.R;
import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.Imageloader.RecyclingImageView;
import com.jalmelio.launcher.manager.beans.ThemeItem;

import java.util.List;

public final class ImageAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Context context;
	List items;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	public ImageAdapter(Context context,  List items) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        ImageCacheParams options = new ImageCacheParams();
        options.setMemCacheSizePercent(0.125f);
        this.imageLoader = new ImageLoader(this.context);
        this.imageLoader.addImageCache(options);
	}

	@Override
	public final int getCount() {
		// Integer.MAX_VALUE lets the view keep scrolling; getView wraps each position, so items
		// must not be empty, because position % 0 throws ArithmeticException.
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.t_app_image_preview_view, null);
			holder.image = (RecyclingImageView) convertView
					.findViewById(R.id.image);
			holder.image.setDefaultImage(R.drawable.nav_theme_bg, this.imageLoader);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();

			// image width depends on the screen width, height is half of it
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			int width = 0;
			// Width bands: up to 480 pixels subtract 40; 501 to 700 subtract 50; 701 to 1000
			// subtract 60; anything else (481 to 500, or above 1000) subtracts 80. For example,
			// 720 gives 660 wide by 330 high.
			if (display.getWidth() <= 480) {
				width = display.getWidth() - 40;
			} else {
				if (display.getWidth() > 700 && display.getWidth() <= 1000) {
					width = display.getWidth() - 60;

				} else {
					if (display.getWidth() > 500 && display.getWidth() <= 700) {
						width = display.getWidth() - 50;
					} else {
						width = display.getWidth() - 80;
					}
				}
			}
			params.width = width;
			params.height = width*1/2;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example with 3 items: position 7 maps to 7 % 3 = 1. The item's title field is what is
		// passed to loadImage.
		ThemeItem banner = (ThemeItem) items.get(position % items.size());
		holder.image.loadImage(banner.title, imageLoader, 0);
		return convertView;
	}

}
