/*
 * A LinearLayout subclass with only the two-argument constructor, so it can be inflated from XML
 * but not built in code from a context alone.
 */
package com.cm.launcher.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holder of the clock widget's views (the LightDigitalClock digital_clock among them).
 */
public class AiJalmeLioDigitalClockWeather extends LinearLayout {
	public AiJalmeLioDigitalClockWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
