/*
 * The stored int moves from the preference store, or the XML default, into value, then into the
 * seek bar when the dialog opens. It goes back to the store only when the dialog closes with OK
 * and the change listener accepts it.
 */
package com.cm.launcher.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Dialog preference with a seek bar; keeps an int from 0 to 100 under its key.
 */
public class DialogSeekBarPreference extends DialogPreference {
	private SeekBar seekBar;
	private int value;

	public DialogSeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is read as an int, or 0 if none is given.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// Restoring reads the stored int, falling back to the current value when nothing is stored
		// yet.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		// A fresh bar is built each time the dialog opens, starting from the stored value.
		seekBar.setProgress(getPersistedInt(value));
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel, or a listener that returns false, leaves both value and the store unchanged.
		if (positiveResult && callChangeListener(seekBar.getProgress())) {
			value = seekBar.getProgress();
			persistInt(value);
		}
	}
}
