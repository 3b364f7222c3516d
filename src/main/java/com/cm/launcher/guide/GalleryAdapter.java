/*
 * Supplies a Gallery with one full-size ImageView per guide drawable, sized to the item width and
 * height the caller passes in. An item's position serves as both its array index and its id.
 */
package com.cm.launcher.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cm.launcher.R;

public final class GalleryAdapter extends BaseAdapter {
	int itemWidth;
	int itemHeight;
    public Integer[] images = { R.drawable.main_guide_page1, R.drawable.main_guide_page2 };
    private Context context;

    public GalleryAdapter(Context context,int itemWidth,int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public final int getCount() {
        return images.length;
    }

    /**
     * Returns the drawable resource id boxed as an Integer, not a view or a bitmap.
     */
    public final Object getItem(int position) {
        return images[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A fresh ImageView is built on every call and convertView is never reused; FIT_XY stretches
     * the drawable to exactly itemWidth by itemHeight, which MainActivity derives from the screen
     * size.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(images[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        imageView.setBackgroundColor(Color.alpha(1));
        return imageView;
    }
}
