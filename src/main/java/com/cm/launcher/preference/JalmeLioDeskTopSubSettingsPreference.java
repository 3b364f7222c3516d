/*
 * Runs one of several settings screens, picked by the WHICH_SETTING intent extra: 0 shows
 * appearance options, 1 an information screen, 2 gesture, auto-start and database export/import
 * options, and 4 update, rating, feedback and translation entries. onCreate inflates the matching
 * preference XML into the store named launcher.preferences.almostnexus, looks up the preferences
 * that screen needs and registers this activity as their click or change listener. Those clicks
 * land in onPreferenceClick, which dispatches on the preference key. Picking a custom background
 * goes through a gallery pick, and onActivityResult turns its result into a file path and rotation
 * for the crop screen. onResume refreshes the menu gesture summary from AppPrefs each time the
 * screen returns to the front.
 */
package com.cm.launcher.preference;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.Launcher;
import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.crop.activity.CropActivity;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.FeedbackHelper;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.setting.font.FontColorSettingsActivity;
import com.cm.launcher.setting.font.FontSizeSettingsActivity;
import com.cm.launcher.setting.font.GestureSettingsActivity;
import com.cm.launcher.update.UpdateManager;
import com.cm.launcher.update.UpdatePrefs;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.AppPrefs;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class JalmeLioDeskTopSubSettingsPreference extends PreferenceActivity implements
		OnPreferenceChangeListener, OnPreferenceClickListener, View.OnClickListener{
	/**
	 * Request code for the gallery pick started from the lockCustomBG entry; onActivityResult
	 * matches on it.
	 */
	private static final int CROP_BG = 1;
	private PreferenceScreen menuGesturePref,fontPref,fontColorPref,fontStylePref,scorePref,feedbackPref,updatePref,translationPref;
	private CheckBoxPreference statusBarGesturePref,wallpaperScrollingPref,autoStartPref,hideStatusBarPref;
	private Preference exportDbPref,importDbPref;
	/**
	 * Screen selector read from WHICH_SETTING; a value other than 0, 1, 2 or 4 adds no preferences
	 * and leaves the title unset.
	 */
	private int settingType = 0;
	private SharedPreferences isFirstPrefs;
	private TextView titleView = null;
	private ImageView backButton = null;
	/**
	 * Set in onCreate for screen 0: 1 when the system font list activity resolves, 0 on HTC or
	 * Samsung devices without it, -1 otherwise. Being static, it keeps the last value across
	 * instances, and the FontStylePreferences click reads it.
	 */
	private static int fontStyleMode = 0;
	/**
	 * When true, onPause restarts the launcher process before the activity pauses.
	 */
	boolean needsRestart = false;
	/**
	 * Copies the whole source file into the target with one FileChannel.transferTo call from
	 * position 0 for the source size. Opening the target with FileOutputStream creates or
	 * truncates it, and IOExceptions reach the caller.
	 */
	public static void copyFile(File sourceFile,File targetFile) throws IOException{
		FileInputStream input = new FileInputStream(sourceFile);
        FileChannel inputChannel = input.getChannel();
        FileOutputStream output = new FileOutputStream(targetFile);
        FileChannel outputChannel = output.getChannel();
        try {
        	inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        }finally {
        	if (inputChannel != null) {
        		inputChannel.close();
        	}
        	if (outputChannel != null) {
        		outputChannel.close();
        	}
        }
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Cancelled or failed picks are ignored, so data is only read on RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;

		switch (requestCode) {
		case CROP_BG:
			try {
				Uri originalUri = data.getData();
				ContentResolver cr = this.getContentResolver();
				// DATA gives the image's file path and ORIENTATION its rotation in degrees; both
				// are passed on to the crop screen.
				String[] imageProjection = new String[] {Media.DATA, 
														 Media.ORIENTATION};
				Cursor cursor = cr.query(originalUri, imageProjection, null,
						null, null);
				int orientation = 0;
				try {
					// An empty cursor leaves path null, so no crop screen starts.
					if (cursor.moveToFirst()) {
						int dataIndex = cursor.getColumnIndex(imageProjection[0]);
						path = cursor.getString(dataIndex); 
						
						// 方向
						int orientationIndex = cursor.getColumnIndex(imageProjection[1]);
						orientation = cursor.getInt(orientationIndex);
					}
					
				} catch (Exception e) {
					// A failure while reading columns resets the rotation to 0 but keeps a path
					// that was already read.
					orientation = 0;
				} finally {
					cursor.close();
				}
				if (path != null) {
					Intent intent = new Intent(this, CropActivity.class);
					// Extras the crop screen reads: the background slot (2 here), the image path
					// and the rotation.
					intent.putExtra("jalmelio_which_custom_bg", 2);
					intent.putExtra("bmp_path", path);
					intent.putExtra("bmp_rotation", orientation);
					startActivity(intent);
				}
			} catch (NullPointerException e) {
				
			} catch (RuntimeException e) {
				// Query or start failures show the failure toast; a NullPointerException from
				// missing data or a null cursor is caught above without one.
				LauncherUtils.showToast(this, R.string.lw_set_bg_set_failed,
						Toast.LENGTH_LONG);
			} catch (Exception e) {
				LauncherUtils.showToast(this, R.string.lw_set_bg_set_failed,
						Toast.LENGTH_LONG);
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moxiudesktop_main);

		// Must run before addPreferencesFromResource so that the inflated preferences read and
		// persist their values in this named store instead of the default one.
		getPreferenceManager()
				.setSharedPreferencesName("launcher.preferences.almostnexus");

		isFirstPrefs = getSharedPreferences("ISFIRST", MODE_PRIVATE);
		titleView = (TextView) findViewById(R.id.jalmelio_home_title);
		backButton = (ImageView) findViewById(R.id.back);
		// Defaults to 0, the appearance screen, when the extra is absent.
		settingType = getIntent().getIntExtra("WHICH_SETTING", 0);

		switch (settingType) {
		case 0:
			titleView.setText(getResources().getString(
					R.string.jalmelio_settings));

			addPreferencesFromResource(R.xml.jalmelio_home_sgsettingpreferences);

			wallpaperScrollingPref = (CheckBoxPreference) findPreference("wallpaper_scrolling");
			fontPref = (PreferenceScreen) findPreference("FontPreferences");
			fontColorPref = (PreferenceScreen) findPreference("FontColorPreferences");
			fontStylePref = (PreferenceScreen) findPreference("FontStylePreferences");
			boolean canUseFontStyle = false;
			
			// Probes for the system font picker; resolveActivity returning null means it is not
			// installed.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setClassName("com.android.settings", "com.android.settings.flipfont.FontListProgressActivity");
			if(getPackageManager().resolveActivity(i, 0) == null){//未安装系统自带字体管理软件
				if(LauncherUtils.isHtcDevice() || LauncherUtils.isSamsungDevice()){
					canUseFontStyle = true;
					fontStyleMode = 0;
				}else{
					canUseFontStyle = false;
					fontStyleMode = -1;
				}
			}else{
				canUseFontStyle = true;
				fontStyleMode = 1;
			}
			// Removing the entry from settings_father hides it; the listener below is still
			// attached to the detached preference.
			if (!canUseFontStyle){
					((PreferenceGroup) findPreference("settings_father"))
					.removePreference(fontStylePref);
			}
			fontStylePref.setOnPreferenceClickListener(this);
			fontPref.setOnPreferenceClickListener(this);
			fontColorPref.setOnPreferenceClickListener(this);
			wallpaperScrollingPref.setOnPreferenceClickListener(this);

			break;

		case 1:
			titleView.setText(getResources().getString(R.string.desklock_settings_information));
			addPreferencesFromResource(R.xml.jalmelio_home_information_settingpreferences);
			break;

		case 2:
			titleView.setText(getResources().getString(R.string.jalmelio_home_title));
			addPreferencesFromResource(R.xml.jalmelio_home_preferences);
			menuGesturePref = (PreferenceScreen) findPreference("gestrue_open_desktop_menue");
			statusBarGesturePref = (CheckBoxPreference) findPreference("gestrue_open_desktop_status_bar");
			autoStartPref = (CheckBoxPreference) findPreference("auto_start_jalmelio_launcher");
			// Copies the checkbox's stored value into LauncherPrefs each time this screen opens,
			// so both stores agree before any change.
			if(autoStartPref.isChecked()){
				LauncherPrefs.setAutoStartLauncher(this, true);
			}else{
				LauncherPrefs.setAutoStartLauncher(this, false);
			}
			exportDbPref = findPreference("db_export");
			importDbPref = findPreference("db_import");
			// Runs once, and only for users who are not new: the menu gesture mode becomes 2 if
			// the isOpenUp gesture flag is set, otherwise 3. The firstInitData flag in ISFIRST
			// then stops it from running again.
			if(isFirstPrefs.getBoolean("firstInitData", true) && !LauncherApplication.isNewUser){
				if(LauncherPrefs.getGestureBoolean(this, "isOpenUp")){
					AppPrefs.setMenuGestureMode(this, 2);
				}else{
					AppPrefs.setMenuGestureMode(this, 3);
				}
				isFirstPrefs.edit().putBoolean("firstInitData", false).commit();
			}
			// The checkbox shows the isOpenDown gesture flag rather than its own stored value, so
			// the two cannot drift apart between visits.
			if(LauncherPrefs.getGestureBoolean(this, "isOpenDown"))
			{
				statusBarGesturePref.setChecked(true);
			}else{
				statusBarGesturePref.setChecked(false);
			}

			autoStartPref.setOnPreferenceChangeListener(this);
			menuGesturePref.setOnPreferenceClickListener(this);
			statusBarGesturePref.setOnPreferenceClickListener(this);
			exportDbPref.setOnPreferenceClickListener(this);
			importDbPref.setOnPreferenceClickListener(this);
			break;
		case 4:
			titleView.setText(getResources().getString(R.string.soft_about_msg));
			addPreferencesFromResource(R.xml.jalmelio_home_other_settingpreferences);
			updatePref = (PreferenceScreen) findPreference("UpdateHomePreferences");
			scorePref = (PreferenceScreen) findPreference("ScoreHomePreferences");
			feedbackPref = (PreferenceScreen) findPreference("FeedBackPreferences");
			translationPref = (PreferenceScreen) findPreference("TranslationPreferences");
			updatePref.setOnPreferenceClickListener(this);
			scorePref.setOnPreferenceClickListener(this);
			feedbackPref.setOnPreferenceClickListener(this);
			translationPref.setOnPreferenceClickListener(this);
			
			SharedPreferences prefs = UpdatePrefs.getPrefs(this);			
			updatePref.setSummary("("+ getResources().getString(R.string.jalmelio_update_versionname) + LauncherUtils.getVersionName(this) +")");
			
			// update_service_ver comes from UpdatePrefs and defaults to 0. Only a value above the
			// installed version code shows the new-version badge; otherwise the plain widget is
			// shown.
			int version = prefs.getInt("update_service_ver", 0);
			if (version>LauncherUtils.getVersionCode(this)){
				updatePref.setWidgetLayoutResource(R.layout.pref_newversion);
			} else {
				updatePref.setWidgetLayoutResource(R.layout.pref_widget);
			}
			break;
		}
		backButton.setOnClickListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// The listener runs before the new value is saved, so isChecked still returns the old
		// state; writing its opposite stores the new state. Returning true lets the checkbox save
		// the change.
		if (!preference.getKey().equals("information_remind")) {
			if ("auto_start_jalmelio_launcher".equals(preference.getKey())) {				
				if(autoStartPref.isChecked()){
					LauncherPrefs.setAutoStartLauncher(this, false);
				}else{
					LauncherPrefs.setAutoStartLauncher(this, true);
				}
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the lockCustomBG branch sets this to true. The other branches return false, which
		// lets the framework go on to start the preference's own intent if it declares one.
		boolean handled = false;
		if ("gestrue_open_desktop_menue".equals(preference.getKey())) {//首轮菜单
			startActivity(new Intent(JalmeLioDeskTopSubSettingsPreference.this, GestureSettingsActivity.class));
		}else if ("gestrue_open_desktop_status_bar".equals(preference.getKey())) {//浸入模式
			// Flips the gesture flag on each click, independent of the checkbox. The checkbox
			// toggles itself, so both stay in step.
			if (LauncherPrefs.getGestureBoolean(this, "isOpenDown")) {
				LauncherPrefs.setGestureBoolean(JalmeLioDeskTopSubSettingsPreference.this,"isOpenDown",false);
			}else{
				LauncherPrefs.setGestureBoolean(JalmeLioDeskTopSubSettingsPreference.this,"isOpenDown", true);
			};
		}else if ("lockCustomBG".equals(preference.getKey())) {
		
			try {
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				// The picked image comes back through onActivityResult under CROP_BG.
				startActivityForResult(pickIntent, CROP_BG);
				overridePendingTransition(R.anim.settings_in_gored, R.anim.settings_out_goleft);
			} catch (ActivityNotFoundException e) {
			}
			handled = true;

		} else if("hideStatusbar1".equals(preference.getKey())){
			// Analytics event for this click; the numeric value is passed through unchanged.
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "dest_statusbar", 29L).build());
			if (hideStatusBarPref.isChecked()){
				LauncherPrefs.setLockHideStatusbar(JalmeLioDeskTopSubSettingsPreference.this, 1);
			}else{
				LauncherPrefs.setLockHideStatusbar(JalmeLioDeskTopSubSettingsPreference.this, 2);
			}
		}
		else if ("information_time".equals(preference.getKey())) {
			// nothing to do
		} else if("db_export".equals(preference.getKey())){
			CustomDialog mDialog = new CustomDialog(JalmeLioDeskTopSubSettingsPreference.this).initLayout(R.layout.alert_dialog_no_title);
			// Option 2 selects export in SettingsOptionClickListener (import below uses 3); the
			// listener also receives the dialog it belongs to.
			LauncherUtils.showDialogWithButton(JalmeLioDeskTopSubSettingsPreference.this,
					mDialog,
					R.string.lw_db_title, R.string.lw_db_export_message, 
					new SettingsOptionClickListener(JalmeLioDeskTopSubSettingsPreference.this, 2, mDialog), false);
		} else if ("db_import".equals(preference.getKey())) {
			CustomDialog mDialog = new CustomDialog(JalmeLioDeskTopSubSettingsPreference.this).initLayout(R.layout.alert_dialog_no_title);
			LauncherUtils.showDialogWithButton(JalmeLioDeskTopSubSettingsPreference.this,
					mDialog,
					R.string.lw_db_title, R.string.lw_db_import_message, 
					new SettingsOptionClickListener(JalmeLioDeskTopSubSettingsPreference.this, 3, mDialog), false);
		}
		else if ("wallpaper_scrolling".equals(preference.getKey())) {
			// The workspace field is static and null when the launcher is not running; in that
			// case nothing is recomputed.
			if (Launcher.mWorkspace != null) {
				Launcher.mWorkspace.updateWallpaperDimension();
			}
		}else if("FontPreferences".equals(preference.getKey())){
			//文字大小
			startActivity(new Intent(JalmeLioDeskTopSubSettingsPreference.this, FontSizeSettingsActivity.class));
		}else if("FontColorPreferences".equals(preference.getKey())){
			startActivity(new Intent(JalmeLioDeskTopSubSettingsPreference.this, FontColorSettingsActivity.class));
		}else if("FontStylePreferences".equals(preference.getKey())){
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "Click_Font_Style", 118L).build());
			// Mode 0 opens display settings and shows a toast saying the font style screen was not
			// found; mode 1 opens the font list directly; -1 does nothing, and onCreate already
			// removed the entry in that mode.
			switch (fontStyleMode) {
			case 0:
				Intent displaySettings = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
				displaySettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(displaySettings);
				LauncherUtils.showToast(JalmeLioDeskTopSubSettingsPreference.this, R.string.font_style_not_find, Toast.LENGTH_LONG);
				break;
			// Case 1 has no break and falls into default, which only breaks.
			case 1: Intent fontList = new Intent(Intent.ACTION_MAIN);
			fontList.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.flipfont.FontListProgressActivity"));
			startActivity(fontList);

			default:
				break;
			}
			
		}else if("UpdateHomePreferences".equals(preference.getKey())){
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "dest_update", 28L).build());
			// With the Play Store installed, the store page for the launcher's package (the
			// package of the Launcher class) opens, and failures to start it are ignored. Without
			// it, UpdateManager checks for updates in the app.
			if (AppListUtils.isAppInstalled(JalmeLioDeskTopSubSettingsPreference.this, "com.android.vending")) {
				Intent i = new Intent();
				i.setPackage("com.android.vending");
				i.setData(Uri.parse("market://details?id="+Launcher.class.getPackage().getName()));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException noe) {
				} catch (Exception e) {
				}
			} else {
				new UpdateManager(this,0).checkUpdate(0);
			}
		}else if("FeedBackPreferences".equals(preference.getKey())){
			new FeedbackHelper().startFeedback(this, this.getResources().getString(R.string.feedback_title));
		}else if("ScoreHomePreferences".equals(preference.getKey())){
			// Either a missing store or a failed start shows the lw_click_fail toast.
			if (AppListUtils.isAppInstalled(JalmeLioDeskTopSubSettingsPreference.this, "com.android.vending")) {
				Intent i = new Intent();
				i.setPackage("com.android.vending");
				i.setData(Uri.parse("market://details?id="+Launcher.class.getPackage().getName()));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException noe) {
					LauncherUtils.showToast(this, R.string.lw_click_fail, Toast.LENGTH_SHORT);
				} catch (Exception e) {
				}
			} else {
				LauncherUtils.showToast(this, R.string.lw_click_fail, Toast.LENGTH_SHORT);
			}
		}else if("TranslationPreferences".equals(preference.getKey())){
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "Click_TranlationHelp_120", 157L).build());
			// SettingsHelpActivity reads the help_url and help_title extras.
			Intent intent = new Intent(JalmeLioDeskTopSubSettingsPreference.this, SettingsHelpActivity.class);
			String helpUrl = this.getResources().getString(R.string.go_jalmelio_to_translation_url);
			String helpTitle = getResources().getString(R.string.translation_help);
			intent.putExtra("help_url", helpUrl);
			intent.putExtra("help_title", helpTitle);
			startActivity(intent);
		}
		
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// menuGesturePref is only looked up for screen 2, so the other screens skip this.
		// Refreshing here shows the new choice after returning from GestureSettingsActivity. A
		// mode outside 0 to 3 sets a null summary.
		if (menuGesturePref != null) {
			// 显示菜单显示方法的Summary
			String summary = null;
			switch (AppPrefs.getMenuGestureMode(this)) {
			case 0:
				summary = getString(R.string.mx_desktop_gesture_menu_applist_title);
				break;
			case 1:
				summary = getString(R.string.mx_desktop_gesture_menu_wallpaper_title);
				break;
			case 2:
				summary = getString(R.string.mx_desktop_gesture_menu_leachate_title);
				break;
			case 3:
				summary = getString(R.string.mx_desktop_gesture_menu_nothing_title);
				break;
			}
			menuGesturePref.setSummary(summary);
		}
	}
   @Override
   protected void onPause() {
   	   // On SDK 7 or lower, a broadcast alarm is set one second ahead (for example, now plus 1000
   	   // ms) and restartPackage is called. On later versions the own process is killed outright.
   	   if(needsRestart){
    	   if(LauncherUtils.sdkVersion <= 7){
    				Intent intent = new Intent(getApplicationContext(), Launcher.class);
    				PendingIntent restartIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
    			    Calendar calendar = Calendar.getInstance();
    			    calendar.setTimeInMillis(System.currentTimeMillis());
    			    calendar.add(Calendar.SECOND, 1);
    			    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    			    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), restartIntent);
    			    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    				am.restartPackage("com.jalmelio.launcher");
    	   }else{
    		   android.os.Process.killProcess(android.os.Process.myPid());
    	   }
       }
	   super.onPause();
	}
}
