/*
 * Writes preview results into the font size settings screen. The background drawable goes on its
 * preview container, and each icon and label pair fills one of two text views, with the icon drawn
 * above the text.
 */
package com.cm.launcher.setting.font;

import android.graphics.drawable.Drawable;

/**
 * 字体大小设置预览的回调实现
 */
final class FontSizeCallback implements PreviewCallback {
	
	final FontSizeSettingsActivity activity;
	
	FontSizeCallback(FontSizeSettingsActivity activity) {
	        this.activity = activity;
	}

	@Override
	public final void setBackgroundPreview(Drawable drawable) {
		activity.previewContainer.setBackgroundDrawable(drawable);
	}

	@Override
	public final void setTopPreview(Drawable drawable, String desc) {
		// A null drawable or label skips the update and keeps what was shown.
		if (drawable != null && desc != null) {
			activity.previewText1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        activity.previewText1.setText(desc);
		}
	}

	@Override
	public final void setBottomPreview(Drawable drawable, String desc) {
		if (drawable != null && desc != null) {
			activity.previewText2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        activity.previewText2.setText(desc);
		}
	}

}
