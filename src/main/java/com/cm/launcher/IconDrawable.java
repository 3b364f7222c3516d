package com.cm.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An item's icon bitmap as a drawable.
 */
public class IconDrawable extends BitmapDrawable {
	public IconDrawable(Bitmap bitmap) {
		super(bitmap);
	}
}
