/*
 * Finishes the given OpenFirstAppReActivity whenever the dialog it is attached to is dismissed,
 * however the dismissal happens.
 */
package com.cm.launcher.main.activity;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnDismissListener {
	
	final OpenFirstAppReActivity activity;
	
	DismissFinishListener(OpenFirstAppReActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss(final DialogInterface dialog) {
		activity.finish();
	}
	
}
