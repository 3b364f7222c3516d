/*
 * Turns a home-key press into a back-key press on the widget colour activity: a matching broadcast
 * makes the receiver call onKeyDown directly with a synthetic KEYCODE_BACK down event.
 */
package com.cm.launcher.setting.font;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * The home key (system dialogs closed with reason "homekey") leaves the widget colour page as
 * cancel or back does.
 */
final class HomeKeyReceiver extends BroadcastReceiver {
	final WidgetColorChangeActivity activity;

	HomeKeyReceiver(WidgetColorChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// equals is called on the activity's value, so a broadcast without the reason extra simply
		// fails the match.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& activity.homeKeyValue.equals(intent.getStringExtra(activity.reasonKey))) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
		}
	}
}
