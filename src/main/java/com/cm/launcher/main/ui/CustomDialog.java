/*
 * Dialog in the HoloDialog style. Each init method loads a layout, looks up the standard views by
 * id into public fields and returns this, so construction and setup chain in one expression. The
 * show helpers in LauncherUtils then fill those fields with text and listeners. A field stays
 * null, or keeps an earlier value, for any view a given init does not look up.
 */
package com.cm.launcher.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.launcher.R;

public final class CustomDialog extends Dialog {
	
	/**
	 * Holds the last dialog set up by initDefaultLayout or initLayout; the list, image and
	 * no-touch inits leave it unchanged.
	 */
	public static CustomDialog current;
	public ListView listView;
	public TextView titleView;
	public TextView messageView;
	public Button positiveButton;
	public Button negativeButton;
	public ImageView imageView;
	
	public CustomDialog(Context context) {
		super(context, R.style.HoloDialog);
	}
	
	public final CustomDialog initDefaultLayout() {
		setContentView(R.layout.vstore_default_alert_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		
		messageView = (TextView) findViewById(R.id.dialog_content);
		
		positiveButton = (Button) findViewById(R.id.dialog_button_positive);
		
		negativeButton = (Button) findViewById(R.id.dialog_button_negative);
		
		setCancelable(true);
		positiveButton.setOnClickListener(new ConfirmClickListener(this));
		negativeButton.setOnClickListener(new CancelClickListener(this));
		current = this;
		return this;
	}
	
	/**
	 * The layout must contain the positive and negative button ids, because both buttons receive
	 * listeners straight away and a missing one throws. The positive listener is usually replaced
	 * by showDialogText.
	 */
	public final CustomDialog initLayout(int layoutId) {
		setContentView(layoutId);
		titleView = (TextView) findViewById(R.id.dialog_title);
		
		messageView = (TextView) findViewById(R.id.dialog_content);
		
		positiveButton = (Button) findViewById(R.id.dialog_button_positive);
		
		negativeButton = (Button) findViewById(R.id.dialog_button_negative);
		
		setCancelable(true);
		positiveButton.setOnClickListener(new NeutralClickListener(this));
		negativeButton.setOnClickListener(new AltClickListener(this));
		
		current = this;
		return this;
	}
	
	/**
	 * Sets only titleView and listView, so the message and button fields stay null on a dialog set
	 * up this way. Touching outside the dialog cancels it.
	 */
	public final CustomDialog initListLayout() {
		setContentView(R.layout.vstore_default_list_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		
		listView = (ListView) findViewById(R.id.dialog_list);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		return this;
	}
	
	/**
	 * Init custom dialog layout
	 * @param layoutId custom layout file id from R.java
	 */
	public final CustomDialog initImageLayout(int layoutId) {
		setContentView(layoutId);
		positiveButton = (Button) findViewById(R.id.dialog_button_positive);
		titleView = (TextView) findViewById(R.id.dialog_title);
		
		messageView = (TextView) findViewById(R.id.dialog_content);
		
		imageView = (ImageView) findViewById(R.id.dialog_image);
		negativeButton = (Button) findViewById(R.id.dialog_button_negative);
		// The positive button gets no listener here; showDialogWithIcon attaches one after
		// showing. The negative button dismisses without checking isShowing.
		negativeButton.setOnClickListener(new DismissClickListener(this));
		setCancelable(true);
		return this;
	}
	
	/**
	 * Looks up no views, so the public fields stay null and the LauncherUtils show helpers cannot
	 * fill this dialog. The back key can still cancel it, but touches outside cannot.
	 */
	public final CustomDialog initNoTouchLayout(int layoutId) {
		setContentView(layoutId);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		return this;
	}
}
