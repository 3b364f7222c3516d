/*
 * Drawer cell view: applyFromAppInfo sets the title text, places the bitmap above it as the top
 * compound drawable and tags the view with the AppInfo.
 */
package com.cm.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app in the drawer: its title under its icon. The tag is the AppInfo shown.
 */
public class PagedViewIcon extends TextView {
	/** The icon as loaded in the background (IconLoadTask). */
	public Bitmap bitmap;

	public PagedViewIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the app with the icon it already has. */
	public void applyFromAppInfo(AppInfo info) {
		// Uses the AppInfo's own iconBitmap, not this view's bitmap field.
		applyFromAppInfo(info, info.iconBitmap, false);
	}

	/** scaleUp: the drawer passes false and nothing else uses it. */
	public void applyFromAppInfo(AppInfo info, Bitmap icon, boolean scaleUp) {
		setText(info.title);
		// A null icon clears any icon set by an earlier call, so a rebound view never keeps the
		// previous app's image.
		setCompoundDrawablesWithIntrinsicBounds(null, icon == null ? null : new BitmapDrawable(getResources(), icon), null, null);
		setTag(info);
	}
}
