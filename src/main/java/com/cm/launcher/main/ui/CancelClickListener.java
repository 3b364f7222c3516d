/*
 * Dismisses its CustomDialog on click only while it is showing; initDefaultLayout attaches it to
 * the negative button.
 */
package com.cm.launcher.main.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final CustomDialog dialog;
	
	CancelClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
