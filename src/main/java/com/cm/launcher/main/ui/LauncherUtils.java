/*
 * Static helpers used across the launcher. They cover filling and showing CustomDialog instances,
 * toasts, screen sizes, a "new" badge on preferences kept in the NewFunctionRemind file, and
 * manufacturer and API-level checks. They also handle default-home and installed-package queries,
 * Play Store links with analytics events, navigation-bar detection, and app icon and entry lookup.
 * homePackage is shared static state: getHomePackage overwrites it, and hasHomePackage and
 * shouldShowDefaultPrompt call that method first and then read the field. The package-info fields
 * are reloaded on every version or package-name request.
 */
package com.cm.launcher.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.cm.launcher.AppEntry;
import com.cm.launcher.AppInfoBuilder;
import com.cm.launcher.IconDrawable;
import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.adapter.AppSelectAdapter;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.NetStatus;
import com.google.analytics.tracking.android.MapBuilder;

public final class LauncherUtils {
	
	public static boolean enabledFlag = true;
	public static String vlockerPackage = "com.vlocker.locker";
	
	public static String playStorePackage = "com.android.vending";
	
	/**
	 * Starts as a dotless placeholder, so hasHomePackage reports false until a resolved package
	 * name has been stored here.
	 */
	private static String homePackage = "example";
	/**
	 * Captured once when the class loads.
	 */
	public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Filled by loadPackageInfo; after a failed lookup these keep whatever an earlier call stored.
	 */
	private static PackageInfo pkgInfo;
	private static String pkgName;
	private static String versionName;
	/**
	 * Public, but current only after a call that runs loadPackageInfo, such as getVersionCode.
	 */
	public static int versionCode = 0;
	
	/**
	 * Sets the title, message and positive-button text, shows the dialog, then installs listener
	 * on the positive button, replacing whatever the init method attached. The dialog needs
	 * titleView, messageView and positiveButton set. With a dialog lacking them, the null view
	 * throws, the exception is swallowed and nothing is shown. A null dialog is ignored.
	 */
	public static void showDialogText(final CustomDialog dialog, String title, 
			String message, String btnText, View.OnClickListener listener) {
		try {
			if (dialog != null) {
				dialog.titleView.setText(title);
				
				dialog.messageView.setText(message);
				
				dialog.positiveButton.setText(btnText);
				dialog.show();
				dialog.positiveButton.setOnClickListener(listener);
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}
	
	/**
	 * Needs a dialog from initImageLayout, the only init that sets imageView. With any other
	 * dialog the null imageView throws and the swallowed exception leaves the dialog hidden.
	 * Title, message and icon are resource ids resolved through context.
	 */
	public static void showDialogWithIcon(Context context, final CustomDialog dialog, int title, 
			int message, int iconId, View.OnClickListener listener) {
		try {
			if (dialog != null) {
				dialog.titleView.setText(context.getResources().getString(title));
				
				dialog.messageView.setText(context.getResources().getString(message));
				
				dialog.imageView.setImageDrawable(context.getResources().getDrawable(iconId));
				
				dialog.show();
				dialog.positiveButton.setOnClickListener(listener);
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}
	
	/**
	 * Regardless of the other arguments, turns the positive button into a close button with the
	 * button_selector_bg background and vbox_close text, and makes the negative button visible
	 * before showing.
	 */
	public static void showDialogWithButton(Context context, final CustomDialog dialog, int title, 
			int message, View.OnClickListener listener, boolean flag) {
		try {
			if (dialog != null) {
				dialog.titleView.setText(context.getResources().getString(title));
				
				dialog.messageView.setText(context.getResources().getString(message));
				
				dialog.positiveButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_selector_bg));
				
				dialog.positiveButton.setText(R.string.vbox_close);
				
				dialog.negativeButton.setVisibility(View.VISIBLE);
				
				dialog.show();
				dialog.positiveButton.setOnClickListener(listener);
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}
	
	/**
	 * Needs a dialog from initListLayout, since only that init sets listView. The adapter and item
	 * listener are attached after the dialog is shown.
	 */
	public static void showListDialog(Context context, final CustomDialog dialog, int title, 
			BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		try {
			if (dialog != null) {
				dialog.titleView.setText(context.getResources().getString(title));
				
				dialog.show();
				dialog.listView.setAdapter(adapter);
				dialog.listView.setOnItemClickListener(listener);
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}
	
	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, context.getResources().getString(resId), duration).show();
	}
	
	public static void showShortToast(Context context, String text, int duration) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Multiplies by the display density without rounding; for example, 16 dp at density 2.0 gives
	 * 32.0 px.
	 */
	public static float dpToPx(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * metrics.density;
	}
	
	public static int getScreenWidth(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels;
	}
	
	public static int getScreenHeight(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.heightPixels;
	}
	
	/**
	 * A key that was never written reads as true. The preference therefore shows the item_new_flag
	 * widget until clearPreferenceNewFlag stores false under the same key, and item_preference
	 * after that.
	 */
	public static void setPreferenceNewFlag(Context context, int layoutResId, int viewId, String key, Preference pref) {
		SharedPreferences sp = context.getSharedPreferences("NewFunctionRemind", Context.MODE_PRIVATE);
		boolean shouldShowNew = sp.getBoolean(key, true);
		if (shouldShowNew)
			pref.setWidgetLayoutResource(R.layout.item_new_flag);
		else
			pref.setWidgetLayoutResource(R.layout.item_preference);
	}
	
	/**
	 * Acts only while the key is unset or true: it switches the widget to item_preference, sets
	 * setShouldDisableView and stores false. commit writes synchronously, so the next
	 * setPreferenceNewFlag already sees false. Later calls change nothing.
	 */
	public static void clearPreferenceNewFlag(Context context, int layoutResId, String key, Preference pref) {
		SharedPreferences sp = context.getSharedPreferences("NewFunctionRemind", Context.MODE_PRIVATE);
		boolean newKey = sp.getBoolean(key, true);
		if (newKey) {
			
			pref.setShouldDisableView(true);
			
			pref.setWidgetLayoutResource(R.layout.item_preference);
			sp.edit().putBoolean(key, false).commit();
		}
	}
	
	/**
	 * Manufacturer checks are exact, case-sensitive string comparisons, so a reported "htc" would
	 * not match here.
	 */
	public static boolean isHtcDevice() {
		return "HTC".equals(Build.MANUFACTURER);
	}
	
	public static boolean isSamsungDevice() {
		return "samsung".equals(android.os.Build.MANUFACTURER);
	}
	
	/**
	 * True for Xiaomi on API 16 or later; shouldShowDefaultPrompt never prompts on those devices.
	 */
	public static boolean isXiaomiNewer() {
		return "Xiaomi".equals(android.os.Build.MANUFACTURER) 
					&& LauncherUtils.sdkVersion > 15;
	}
	
	public static boolean isBelowIceCreamSandwich() {
		return android.os.Build.VERSION.SDK_INT < 14;
	}
	
	/**
	 * Resolves the activity that would handle a HOME intent with MATCH_DEFAULT_ONLY and stores its
	 * package in the static homePackage. When nothing resolves or reading the name fails, the
	 * previously stored value is returned unchanged, initially the placeholder.
	 */
	public static String getHomePackage(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo != null) {
			try {
				homePackage = resolveInfo.activityInfo.packageName;
			}
			catch (NullPointerException e) {
			} catch (Exception e) {
			}
		}
		return homePackage;
	}
	
	/**
	 * Only a name containing a dot counts as a home package; the initial placeholder, for example,
	 * fails this test.
	 */
	public static boolean hasHomePackage(Context context) {
		getHomePackage(context);
		if (homePackage != null && homePackage.contains("."))
			return true;
		else
			return false;
	}
	
	/**
	 * Compares the resolved home package with this app's package name, which is reloaded on each
	 * call.
	 */
	public static boolean isDefaultLauncher(Context context) {
		String currentDefaultLauncher = getHomePackage(context);
		String currentPkgName = getPackageNameCached(context);
		
		return currentDefaultLauncher.equals(currentPkgName);
	}
	
	/**
	 * True only when a dotted home package resolves and it equals this app's package.
	 * isDefaultLauncher is skipped when no home package is found.
	 */
	public static boolean isDefaultHomeSet(Context context) {
		boolean hasHome = hasHomePackage(context);
		boolean currDef = hasHome && isDefaultLauncher(context);
		if (hasHome && currDef)
			return true;
		else
			return false;
	}
	
	/**
	 * False when LauncherApplication.sIsShow is off or on an API 16+ Xiaomi device. Otherwise true
	 * only when the resolved home package contains a dot and is not this app, so the placeholder
	 * still being stored gives false.
	 */
	public static boolean shouldShowDefaultPrompt(Context context) {
		if (!LauncherApplication.sIsShow
				|| isXiaomiNewer())
			return false;
		
		getHomePackage(context);
		
		if (homePackage != null
			&& homePackage.contains(".")
			&& !homePackage.equals(getPackageNameCached(context))) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Each call re-queries PackageManager; if that lookup fails, the last loaded value is
	 * returned, which is 0 before any success.
	 */
	public static int getVersionCode(Context context) {
		loadPackageInfo(context);
		
		return versionCode;
	}
	
	/**
	 * Like getVersionCode, this reloads on every call; it returns null if no lookup has ever
	 * succeeded.
	 */
	public static String getVersionName(Context context) {
		loadPackageInfo(context);
		
		return versionName;
	}
	
	/**
	 * True on API 14 or later when the Play Store package is installed and vlockerPackage is not.
	 */
	public static boolean isVLockerInstallable(Context context) {
		if (Build.VERSION.SDK_INT >= 14
				&& LauncherUtils.isPackageInstalled(context, LauncherUtils.playStorePackage)
				&& !LauncherUtils.isPackageInstalled(context, LauncherUtils.vlockerPackage))
			return true;
		else
			return false;
	}
	
	/**
	 * Only an AppEntry whose intent component belongs to vlockerPackage matches. A null intent or
	 * component throws inside the try and yields false, and so does any other type.
	 */
	public static boolean isVLockerIcon(Object info) {
		boolean res = false;
		try {
			if (info instanceof AppEntry
					&& vlockerPackage.equals(((AppEntry)info).intent.getComponent().getPackageName()))
				res = true;
			else
				res = false;
		}
		catch (Exception e) {
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Uses getPackageInfo with no flags. NameNotFoundException, which is printed, and any other
	 * exception both mean not installed.
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		boolean isInstalled = false;
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			pkgInfo = null;
			e.printStackTrace();
		} catch (Exception e) {
		}
		if (pkgInfo != null) {
			isInstalled = true;
		}
		else {
			isInstalled = false;
		}
		
		return isInstalled;
	}
	
	/**
	 * With no network only the network_err toast is shown. Each from value from 1 to 5 opens the
	 * same store page with a different referrer source code and sends a matching ui_set click
	 * event to the analytics tracker. Any other value does nothing.
	 */
	public static void openGooglePlay(Context context, int from) {
		if(AppListUtils.getNetStatus(context.getApplicationContext()) == NetStatus.noNetStatus){
			Toast.makeText(context, context.getString(R.string.network_err), 2000).show();
		}else{
			switch (from) {
				case 1:
					openUrl(context, "https://play.google.com/store/apps/details?id=com.vlocker.locker&referrer=utm_source%3D2001");
					
					LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "VLocker_Icon_IntoGP", 172L).build());
					
					break;
				case 2:
					openUrl(context, "https://play.google.com/store/apps/details?id=com.vlocker.locker&referrer=utm_source%3D2002");
					
					LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "VLocker_ThemeDetail_IntoGP", 173L).build());
					break;
				case 3:
					openUrl(context, "https://play.google.com/store/apps/details?id=com.vlocker.locker&referrer=utm_source%3D2003");
					
					LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "VLocker_MENU_IntoGP", 174L).build());
					break;
				case 4:
					openUrl(context, "https://play.google.com/store/apps/details?id=com.vlocker.locker&referrer=utm_source%3D2004");
					
					LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "VLocker_ Bubble_IntoGP", 175L).build());
					break;
				case 5:
					
					openUrl(context, "https://play.google.com/store/apps/details?id=com.vlocker.locker&referrer=utm_source%3D2005");
					
					LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "VLocker_Applist_IntoGP", 176L).build());
					break;
				default:
					break;
			}
		}
		
	}
	
	// Prefers the Play Store app, falls back to any handler of the URL
	private static void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setPackage(playStorePackage);
			// NEW_TASK is needed because context may be a non-activity context, such as the
			// application context, which cannot start an activity without it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// This fallback start is outside any try, so if no app handles the URL its exception
			// reaches the caller.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			e.printStackTrace();
		}
	}
	
	/**
	 * getRealMetrics, an API 17 method, is only called when LauncherApplication.sIsShow17 is set;
	 * otherwise the result is false without measuring.
	 */
	@SuppressLint("NewApi")
	public static boolean hasNavigationBar(WindowManager windowManager) {
		boolean result = false;
		
		if(LauncherApplication.sIsShow17) {
			
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics realDisplayMetrics = new DisplayMetrics();
			display.getRealMetrics(realDisplayMetrics);
			
			int realHeight = realDisplayMetrics.heightPixels; // 屏幕的绝对高度
			int realWidth = realDisplayMetrics.widthPixels; // 屏幕的绝对宽度
			
			// getMetrics gives the usable area. For example, a real size of 1080x1920 against a
			// usable 1080x1776 leaves a height difference of 144, so the result is true, while
			// equal sizes give false.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			
			int displayHeight = displayMetrics.heightPixels;
			int displayWidth = displayMetrics.widthPixels;
			
			// A usable area smaller than the real screen means a navigation bar takes space
			if ((realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Queries this app's own PackageInfo with no flags and copies its version name, version code
	 * and package name into the static fields on every call. On NameNotFoundException the trace is
	 * printed and the fields keep their earlier values.
	 */
	private static void loadPackageInfo(Context context) {
		
		PackageManager pm = context.getPackageManager();
		
		try {
			pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
			
			versionName = pkgInfo.versionName;
			versionCode = pkgInfo.versionCode;
			
			pkgName = pkgInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Despite only returning a stored field, this reruns loadPackageInfo first on each call.
	 */
	private static String getPackageNameCached(Context context) {
		loadPackageInfo(context);
		
		return pkgName;
	}
	
	/**
	 * Wraps the entry's icon, taken from the application's icon cache, in an IconDrawable.
	 * context.getApplicationContext() must be a LauncherApplication; that cast failure, or any
	 * other exception, returns null.
	 */
	public static Drawable getAppIcon(AppEntry appInfo, Context context) {
		IconDrawable appIcon = null;
		try {
			AppInfoBuilder iconCache = ((LauncherApplication) context.getApplicationContext())
					.getIconCache();
			appIcon = new IconDrawable(appInfo.getIcon(iconCache));
		} catch (Exception e) {
		}
		return appIcon;
	}
	
	/**
	 * Builds a new AppSelectAdapter in "singleinfo" mode, loads its apps and looks the key up in
	 * its items. If the first attempt throws, the same steps run once more outside any try, so a
	 * second failure propagates to the caller.
	 */
	public static AppEntry loadAppInfo(String key, Context context) {
		AppEntry appInfo = null;
		try {
			AppSelectAdapter adapter = new AppSelectAdapter(
					context, "singleinfo");
			adapter.loadApps();
			appInfo = (AppEntry) adapter.getItems().get(key);
		} catch (Exception e) {
			AppSelectAdapter adapter = new AppSelectAdapter(
					context, "singleinfo");
			adapter.loadApps();
			appInfo = (AppEntry) adapter.getItems().get(key);
		}
		return appInfo;
	}

}
