/*
 * Dismisses its CustomDialog on click, but only while it is showing; initLayout attaches it to the
 * negative button.
 */
package com.cm.launcher.main.ui;

import android.view.View;

final class AltClickListener implements View.OnClickListener {
	
	final CustomDialog dialog;
	
	AltClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
