/*
 * Dismisses its CustomDialog on click only while it is showing; initDefaultLayout attaches it to
 * the positive button.
 */
package com.cm.launcher.main.ui;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	
	final CustomDialog dialog;
	
	ConfirmClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
