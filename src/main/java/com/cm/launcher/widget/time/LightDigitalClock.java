/*
 * A TextView that shows the time once, at construction, and colours it from SelectionConfig. The
 * time uses the device's time format, so a 12-hour or 24-hour setting changes the text. Call
 * refreshColor again after the chosen colour changes.
 */
package com.cm.launcher.widget.time;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cm.launcher.main.ui.SelectionConfig;

import java.util.Date;

/**
 * The current time as text, in the clock colour.
 */
public class LightDigitalClock extends TextView {
	public LightDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text is set only here, and nothing in this class updates it afterwards.
		setText(DateFormat.getTimeFormat(context).format(new Date()));
		refreshColor();
	}

	/**
	 * Uses the colour being chosen (SelectionConfig) or else the stored one.
	 */
	public final void refreshColor() {
		setTextColor(SelectionConfig.getSwitchColor(getContext(), "digit_selected_color"));
	}
}
