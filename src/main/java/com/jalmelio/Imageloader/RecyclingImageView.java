/*
 * An ImageView that tracks whether a URL load has reached it. Both setDefaultImage and loadImage
 * clear the flag, and only ImageLoader's show sets it again.
 */
package com.jalmelio.Imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that an ImageLoader fills from a URL; it shows the default image until the load
 * arrives.
 */
public class RecyclingImageView extends ImageView {
	boolean imageLoaded = false;

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId, ImageLoader loader) {
		// The default image does not count as a loaded image.
		imageLoaded = false;
		setImageResource(resId);
	}

	public void loadImage(String url, ImageLoader loader, int flag) {
		// On a cache hit, loader.loadImage sets the flag to true before it returns. Otherwise it
		// stays false until the posted result arrives.
		imageLoaded = false;
		loader.loadImage(url, this, flag);
	}

	public boolean isImageLoaded() {
		return imageLoaded;
	}
}
