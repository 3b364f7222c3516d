/*
 * Dismisses its CustomDialog on click only while it is showing; initLayout attaches it to the
 * positive button.
 */
package com.cm.launcher.main.ui;

import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
	
	final CustomDialog dialog;
	
	NeutralClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
