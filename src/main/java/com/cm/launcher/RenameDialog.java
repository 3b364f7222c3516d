/*
 * Builds a HoloDialog from rename_dialog, fills in the current name, wires OK to the caller's
 * listener and wires Cancel to dismiss.
 */
package com.cm.launcher;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * The rename dialog of a shortcut or a folder: a name field with OK and Cancel. OK runs the
 * listener given, which reads getName().
 */
final class RenameDialog extends Dialog {
	private final EditText input;

	RenameDialog(Launcher launcher, CharSequence name, View.OnClickListener okListener) {
		super(launcher, R.style.HoloDialog);
		setContentView(R.layout.rename_dialog);
		input = (EditText) findViewById(R.id.rename_input);
		input.setText(name);
		// OK does not dismiss by itself; the listener has to read getName() and close the dialog.
		findViewById(R.id.dialog_button_positive).setOnClickListener(okListener);
		findViewById(R.id.dialog_button_negative).setOnClickListener(v -> dismiss());
	}

	String getName() {
		// Returns the text as edited, possibly empty and untrimmed.
		return input.getText().toString();
	}
}
