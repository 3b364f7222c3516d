/*
 * Settings screen whose clicks all go to onPreferenceClick. The four sub-screen keys open
 * JalmeLioDeskTopSubSettingsPreference with the matching WHICH_SETTING; the default-home checkbox
 * opens one of two prepared dialogs or the home chooser; the clear-theme entry asks for
 * confirmation. A receiver for the default-desktop broadcast is registered in onCreate and removed
 * in onDestroy. The checkbox state always comes from refreshState, never from the click.
 */
package com.cm.launcher.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.LauncherUtils;

/**
 * Tab A of the settings hub: default home app, the desktop sub-screens (WHICH_SETTING) and
 * clearing the theme effect.
 */
public class JalmeLioDeskTopSettingPreference extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	/**
	 * Parallel arrays: key i opens sub-screen SUB_SETTINGS[i], so "about_settings" sends 4.
	 */
	private static final String[] SUB_KEYS = { "appearance_settings", "information_settings",
			"desktop_settings", "about_settings" };
	private static final int[] SUB_SETTINGS = { 0, 1, 2, 4 };

	/**
	 * The hub when hosted in it (dialogs need its window), else this activity.
	 */
	Context context;
	/** Another app is the default home: open its system settings to clear it. */
	CustomDialog choiceDialog;
	/** This app is the default home: clear it. */
	CustomDialog menuDialog;
	private CheckBoxPreference defaultPref;
	private SettingsReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getParent is the hub activity when this runs as one of its tabs.
		context = getParent() != null ? getParent() : this;
		// Preferences on this screen are read and written in this named file, not the default one.
		getPreferenceManager().setSharedPreferencesName("launcher.preferences.almostnexus");
		addPreferencesFromResource(R.xml.jalmelio_desktop_settingpreferences);
		defaultPref = (CheckBoxPreference) findPreference("default_launcher");
		defaultPref.setOnPreferenceClickListener(this);
		findPreference("clear_theme_effect").setOnPreferenceClickListener(this);
		for (String key : SUB_KEYS) {
			findPreference(key).setOnPreferenceClickListener(this);
		}
		// Both dialogs are built once here, after context is set; choice 0 or 1 tells
		// DialogChoiceListener which dialog's OK was pressed.
		menuDialog = buildDialog(R.string.clear_default_message, 0);
		choiceDialog = buildDialog(R.string.clear_other_default_message, 1);
		receiver = new SettingsReceiver(this);
		// RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver.
		registerReceiver(receiver, new IntentFilter("com.jalmelio.action.defalut.desktop"), RECEIVER_NOT_EXPORTED);
		// Sets the checkbox from the real default-home state before the screen first shows.
		refreshState();
	}

	private CustomDialog buildDialog(int message, int choice) {
		CustomDialog dialog = new CustomDialog(context).initLayout(R.layout.alert_dialog_no_title);
		dialog.titleView.setText(R.string.default_launcher);
		dialog.messageView.setText(message);
		dialog.positiveButton.setOnClickListener(new DialogChoiceListener(this, choice));
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; leaving it out would leak the receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		// Each key matches at most one entry, which opens its sub-screen.
		for (int i = 0; i < SUB_KEYS.length; i++) {
			if (SUB_KEYS[i].equals(key)) {
				Intent intent = new Intent(this, JalmeLioDeskTopSubSettingsPreference.class);
				intent.putExtra("WHICH_SETTING", SUB_SETTINGS[i]);
				startActivity(intent);
			}
		}
		if ("default_launcher".equals(key)) {
			// Three cases: this app is the default home, so offer to clear it; another home
			// package is the default, so offer to open its settings; otherwise open the home
			// chooser.
			if (LauncherUtils.isDefaultHomeSet(this)) {
				menuDialog.show();
			} else if (LauncherUtils.hasHomePackage(this)) {
				choiceDialog.show();
			} else {
				showHomeChooser();
			}
			// The checkbox shows the real state, not the click.
			refreshState();
		} else if ("clear_theme_effect".equals(key)) {
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(R.string.clear_theme_effect)
					.setMessage(R.string.clear_theme_effect_message)
					.setPositiveButton(android.R.string.ok, null)
					.setNegativeButton(android.R.string.cancel, null).create();
			dialog.show();
			// The dialog's buttons exist only after show(), so the listeners are attached
			// afterwards. Replacing a button's click listener also stops the dialog from closing
			// on its own, so the listeners decide when it closes.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
					new ClearThemeOkListener(this, dialog));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
					new ClearThemeCancelListener(this, dialog));
		}
		// Every click is reported as handled.
		return true;
	}

	/**
	 * Checks the default-home entry when this app is the default home.
	 */
	final void refreshState() {
		defaultPref.setChecked(LauncherUtils.isDefaultHomeSet(this));
	}

	/**
	 * Opens the home picker, where the user can make this app the default.
	 */
	final void showHomeChooser() {
		// An implicit HOME intent, resolved by the system like any other home launch.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * Opens the system page of the current default home, where its default can be cleared. The hub
	 * gets the result (request 56) and tells this tab to refresh.
	 */
	final void openHomeAppDetails() {
		// For example, package name p gives the URI "package:p", which opens that app's system
		// details page.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + LauncherUtils.getHomePackage(this)));
		((Activity) context).startActivityForResult(intent, 56);
	}
}
