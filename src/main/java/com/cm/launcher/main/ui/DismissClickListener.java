/*
 * Dismisses its CustomDialog on every click without checking isShowing; initImageLayout attaches
 * it to the negative button.
 */
package com.cm.launcher.main.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final CustomDialog dialog;
	
	DismissClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
	
}
