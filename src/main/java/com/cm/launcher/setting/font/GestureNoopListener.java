/*
 * Click listener that keeps a reference to the gesture settings screen but ignores every click, so
 * attached views accept clicks without effect.
 */
package com.cm.launcher.setting.font;

import android.view.View;

/**
 * 不做任何处理的点击监听
 */
final class GestureNoopListener implements View.OnClickListener {
	
	final GestureSettingsActivity activity;

	GestureNoopListener(GestureSettingsActivity gestureSettingsActivity) {
		
	    activity = gestureSettingsActivity;
		
	}

	@Override
	public final void onClick(View view) {
		// Do nothing.
	}
}
