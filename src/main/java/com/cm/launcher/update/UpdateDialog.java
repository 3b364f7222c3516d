/*
 * A themed Dialog whose four common views are looked up only after its layout is chosen.
 */
package com.cm.launcher.update;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.cm.launcher.R;

/**
 * The update dialog; setLayout sets the content, binds the common dialog views and shows it.
 */
public final class UpdateDialog extends Dialog {
	/**
	 * All four fields stay null until setLayout runs.
	 */
	public TextView titleView;
	public TextView summaryView;
	public Button cancelButton;
	public Button confirmButton;

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public final void setLayout(int layoutId) {
		// The content must be set first, or the lookups below would find nothing; a layout missing
		// any of these ids leaves that field null.
		setContentView(layoutId);
		titleView = (TextView) findViewById(R.id.dialog_title);
		summaryView = (TextView) findViewById(R.id.dialog_content);
		cancelButton = (Button) findViewById(R.id.dialog_button_negative);
		confirmButton = (Button) findViewById(R.id.dialog_button_positive);
		show();
	}
}
