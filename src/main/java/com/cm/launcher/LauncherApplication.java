/*
 * Process-wide setup for the launcher. onCreate fills static device flags (API level, screen
 * density, icon sizing, brand checks) and starts the analytics tracker. It then builds the icon
 * cache and the LauncherModel, registers the model as receiver for package, storage, locale,
 * configuration, download and search broadcasts, and registers a content observer on the settings
 * URI. Other classes read these statics and the model through getters, so the statics hold their
 * defaults until onCreate has run. readSdkFlags must come before the receiver setup, since the
 * download actions are added only when SdkVersion is at least 9.
 */
package com.cm.launcher;

import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.util.ConfigManager;

public class LauncherApplication extends Application {
    /**
     * Created in onCreate, which also registers it as the broadcast receiver; null before that.
     */
    public LauncherModel mModel;
    public AppInfoBuilder mIconCache;
    private static boolean sIsScreenLarge = false;
    private static boolean isXhdpiIcon = false;
    private static boolean isXhdpiIconUseCreateBitmap = false;
    LauncherProvider mLauncherProvider;
    /**
     * Display density factor set in onCreate; it stays 0 if reading the display metrics throws.
     */
    public static float sScreenDensity;
    public static String channel = null;
    /**
     * Filled from Build.VERSION.SDK_INT by readSdkFlags; 0 until then.
     */
    public static int SdkVersion = 0;

    /**
     * MODE_MULTI_PROCESS on API 14 and up, else MODE_PRIVATE. SdkVersion stays 0 until onCreate
     * has run readSdkFlags, so earlier calls get MODE_PRIVATE.
     */
    public static int getConMode() {
        int mode = Context.MODE_PRIVATE;
        try {
            if (SdkVersion >= 14)
                mode = Context.MODE_MULTI_PROCESS;
        } catch (NumberFormatException e) {

        } catch (Exception e) {

        }
        return mode;
    }

    public static boolean sIsShow = false;

    /**
     * Derives the API-level flags in one pass. On API 16, sIsShow and sIsShow16 become true and
     * sIsShow19 becomes false. sIsShow17 is only ever set to true, so below API 17 it keeps its
     * false default.
     */
    private void readSdkFlags() {
        try {
            SdkVersion = Build.VERSION.SDK_INT;
            if (SdkVersion >= 14)
                sIsShow = true;
            else
                sIsShow = false;
            if (SdkVersion >= 16) {
                sIsShow16 = true;
            } else {
                sIsShow16 = false;
            }
            if (SdkVersion >= 17) {
                sIsShow17 = true;
            }
            if (SdkVersion >= 19) {
                sIsShow19 = true;
            } else {
                sIsShow19 = false;
            }

        } catch (NumberFormatException e) {

        } catch (Exception e) {

        }
    }

    public static boolean sIsShow19 = false;
    public static boolean sIsShow16 = false;
    public static boolean sIsShow17 = false;
    private static final int GA_DISPATCH_PERIOD = 30;

    private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-1";
    private static final boolean GA_IS_DRY_RUN = false;

    private static final com.google.analytics.tracking.android.Logger.LogLevel GA_LOG_VERBOSITY = com.google.analytics.tracking.android.Logger.LogLevel.INFO;

    private static final String TRACKING_PREF_KEY = "trackingPreference";

    /**
     * Set by initializeGa; getGaInstance and getGaTracker return null until onCreate has called
     * it.
     */
    private static com.google.analytics.tracking.android.GoogleAnalytics mGa;

    private static com.google.analytics.tracking.android.Tracker mTracker;

    public static boolean isNewUser = false;

    /** Held here: the preferences keep their listeners only weakly. */
    private PrefsChangeListener prefsListener;

    /**
     * Gets the tracker for the property id, sets the dispatch period, dry-run mode and log level,
     * then registers the preference listener on the default shared preferences.
     */
    private void initializeGa() {
        mGa = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this);
        mTracker = mGa.getTracker(GA_PROPERTY_ID);
        com.google.analytics.tracking.android.GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
        mGa.setDryRun(GA_IS_DRY_RUN);
        mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        prefsListener = new PrefsChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    public static com.google.analytics.tracking.android.GoogleAnalytics getGaInstance() {
        return mGa;
    }

    public static com.google.analytics.tracking.android.Tracker getGaTracker() {
        return mTracker;
    }

    public static float getScreenDensity() {
        return sScreenDensity;
    }

    public static boolean sHasSoftKeys = false;

    public static boolean isMeiZu = false;
    private void checkMeiZu(){
        // The brand is lowercased so the substring match ignores case; the flag also needs API 14
        // or higher and is never set back to false.
        String manu = Build.BRAND.toLowerCase();
        if(manu.contains("meizu") && Build.VERSION.SDK_INT>=14){
            isMeiZu = true;
        }
    }

    public static boolean isOppo = false;

    private void checkOppo(){
        // Same lowercased brand match as checkMeiZu, here requiring API 16 or higher; the flag is
        // never set back to false.
        String manu = Build.BRAND.toLowerCase();
        if(manu.contains("oppo") && Build.VERSION.SDK_INT>=16){
            isOppo = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigManager.getInstance().init(getApplicationContext());
        com.umeng.a.a_2.c(getApplicationContext());
        readSdkFlags();
        initializeGa();
        try {
            sScreenDensity = getResources().getDisplayMetrics().density;
        } catch (NullPointerException e) {

        } catch (Exception e) {
        }

        Logger.info("etest", "sIsScreenLarge = " + sIsScreenLarge
                + " sScreenDensity = " + sScreenDensity);

        // Both icon flags are computed before the icon cache and the model are built below.
        judgeIsfitBigSystemIcon();
        judgeIsfitBigSystemIconForCreateBitmap();

        mIconCache = new AppInfoBuilder(this);
        mModel = new LauncherModel(this, mIconCache);

        checkMeiZu();
        checkOppo();

        // Package broadcasts carry a package: URI, so this filter needs the package data scheme. A
        // filter with a data scheme would not match the plain broadcasts below, which is why they
        // use separate filters.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(mModel, filter, RECEIVER_NOT_EXPORTED);

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("com.cm.launcher.killsence");
        // Download actions are added only from API 9, which relies on readSdkFlags having already
        // set SdkVersion.
        if (SdkVersion >= 9) {
            filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
            filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        }
        registerReceiver(mModel, filter, RECEIVER_NOT_EXPORTED);

        filter = new IntentFilter();
        filter.addAction(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED);
        registerReceiver(mModel, filter, RECEIVER_NOT_EXPORTED);
        filter = new IntentFilter();
        filter.addAction(SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED);
        registerReceiver(mModel, filter, RECEIVER_NOT_EXPORTED);

        // notifyForDescendants is true, so changes notified on URIs below CONTENT_URI, such as one
        // with an appended row id, also reach the observer.
        getContentResolver().registerContentObserver(
                LauncherSettings.CONTENT_URI, true, mFavoritesObserver);
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public static boolean isScreenLarge() {
        return sIsScreenLarge;
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean getIsfitBigSystemIcon() {
        return isXhdpiIcon;
    }

    /**
     * Sets the flag only when the width exceeds 500 and the height exceeds 900 pixels: 720x1280
     * gives true, while 480x800 leaves the current value, false by default. An exception forces
     * false.
     */
    void judgeIsfitBigSystemIcon() {
        DisplayMetrics dm = null;
        try {
            dm = getResources().getDisplayMetrics();
            if (dm.widthPixels > 500 && dm.heightPixels > 900) {
                isXhdpiIcon = true;
            }
        } catch (Exception e) {
            isXhdpiIcon = false;
        }
    }

    public static boolean getIsfitBigSystemIconForCreateBitmap() {
        return isXhdpiIconUseCreateBitmap;
    }

    /**
     * The result follows the display size alone. Both sides above 640 pixels give true (720x1280);
     * otherwise it is false (480x800, or 640x960 since 640 is not above 640). Any exception also
     * gives false.
     */
    void judgeIsfitBigSystemIconForCreateBitmap() {
        DisplayMetrics dm = null;
        try {
            int systemIconDensity = (int) getResources().getDimension(
                    android.R.dimen.app_icon_size);
            if (systemIconDensity <= 72) {
                isXhdpiIconUseCreateBitmap = false;
            }
            dm = getApplicationContext().getResources().getDisplayMetrics();
            if (null != dm && dm.widthPixels > 640
                    && dm.heightPixels > 640) {
                isXhdpiIconUseCreateBitmap = true;
            } else {
                isXhdpiIconUseCreateBitmap = false;
            }
        } catch (NullPointerException e) {
            isXhdpiIconUseCreateBitmap = false;
        } catch (Exception e) {
            isXhdpiIconUseCreateBitmap = false;
        }
    }

    public AppInfoBuilder getIconCache() {
        return mIconCache;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // One call removes the model from every filter it was registered with in onCreate.
        unregisterReceiver(mModel);
        getContentResolver().unregisterContentObserver(mFavoritesObserver);
    }

    /**
     * Makes the launcher the model's callback target and returns the model to the caller.
     */
    LauncherModel setLauncher(Launcher launcher) {
        mModel.setCallbacks(launcher);
        return mModel;
    }

    LauncherProvider getLauncherProvider() {
        return mLauncherProvider;
    }

    void setLauncherProvider(LauncherProvider provider) {
        mLauncherProvider = provider;
    }

    /**
     * Built at construction with a Handler bound to the constructing thread's looper, so it exists
     * before onCreate registers it.
     */
    private final ContentObserver mFavoritesObserver = new FavoritesObserver(
            this, new Handler());
}
