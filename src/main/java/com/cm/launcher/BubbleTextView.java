/*
 * A single-line icon label that shows a shortcut's icon and title, styled once from the saved font
 * settings. When it sits in a CellLayout, onSizeChanged adds top padding so the icon and text are
 * centred vertically in the cell.
 */
package com.cm.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cm.launcher.util.AppPrefs;

/**
 * A desktop icon: the icon above its title, the title in the colour and size chosen in the font
 * settings.
 */
public class BubbleTextView extends TextView {
	public BubbleTextView(Context context) {
		this(context, null);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp converted to pixels, e.g. density 2.0 gives an 8 px gap between icon and title.
		setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setShadowLayer(2.0F, 0.0F, 1.0F, 0xCC000000);
		// Colour and size are read only at construction, so a later settings change leaves
		// existing labels unchanged.
		setTextColor(AppPrefs.getInt(context, "selected_color"));
		setTextSize(AppPrefs.getFontSize(context));
	}

	/** Shows the shortcut's icon and title; the shortcut becomes the tag. */
	void applyFromShortcutInfo(AppEntry info, AppInfoBuilder builder) {
		setIcon(info.getIcon(builder));
		setText(info.title);
		setTag(info);
	}

	/** On a cell, the icon and the title together sit in the middle of it. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!(getLayoutParams() instanceof CellLayout.LayoutParams)) {
			return;
		}
		// Index 1 is the top drawable, the one setIcon installs.
		Drawable icon = getCompoundDrawables()[1];
		// Example: a 96 px icon, 8 px padding and a 30 px line give 134 px of content; in a 200 px
		// cell the top padding is (200-134)/2 = 33.
		int content = (icon == null ? 0 : icon.getBounds().height() + getCompoundDrawablePadding()) + getLineHeight();
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		// Math.max stops the padding going negative when the content is taller than the cell.
		setPadding(getPaddingLeft(), Math.max(0, (h - content) / 2), getPaddingRight(), 0);
	}

	void setIcon(Bitmap bitmap) {
		Drawable icon = new IconDrawable(bitmap);
		// setCompoundDrawables uses the drawable's own bounds, so they are set here; onSizeChanged
		// also reads the height from them.
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		setCompoundDrawables(null, icon, null, null);
	}
}
