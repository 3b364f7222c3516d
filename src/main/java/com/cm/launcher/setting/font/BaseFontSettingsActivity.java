/*
 * Shared base for the font and gesture settings screens: onCreate runs four abstract hooks in a
 * fixed order that subclasses fill in. Subclasses call loadWallpaperAsync, which starts a
 * PreviewUpdateTask on a new thread with a PreviewHandler wrapping their callback.
 * loadPreviewResources fills package-private fields with a wallpaper drawable and the icons and
 * titles of three sample apps. It builds the wallpaper from captureWallpaperBitmap and falls back
 * to a bundled drawable when that step throws.
 */
package com.cm.launcher.setting.font;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.cm.launcher.AppEntry;
import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.main.ui.Logger;

/**
 * Base activity for font settings.
 */
public abstract class BaseFontSettingsActivity extends Activity {

    /**
     * Cropped part of the current wallpaper.
     */
    private Bitmap wallpaperBitmap;

    private View decorView;

    private Canvas wallpaperCanvas;

    /**
     * Sample app entries with their icons and titles, set by loadPreviewResources; an exception
     * there stops the remaining assignments, so later fields keep their previous values.
     */
    AppEntry recommendInfo;
    AppEntry launcherInfo;
    AppEntry marketInfo;

    Drawable wallpaperDrawable;

    Drawable recommendDrawable;
    Drawable launcherDrawable;
    Drawable marketDrawable;

    String recommendName;
    String launcherName;
    String marketName;

    /**
     * Loads the preview in a background thread and reports to the given callback.
     * 
     * @param listener
     *            Callbacks related to this settings page.
     */
    public final void loadWallpaperAsync(final PreviewCallback listener) {
        // The handler carries the caller's callback and the task gets both this activity and that
        // handler; the thread is neither kept nor stopped here.
        PreviewHandler handler = new PreviewHandler(this, listener);
        new Thread(new PreviewUpdateTask(this, handler)).start();
    }

    /**
     * Get wallpaper bitmap.
     */
    final Bitmap captureWallpaperBitmap(Context context, Window window) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // landscape is true when width is below height, and both branches give screenWidth the
            // smaller side and screenHeight the larger: 720x1280 and 1280x720 both yield 720 and
            // 1280.
            boolean landscape = metrics.widthPixels < metrics.heightPixels;
            int screenWidth = landscape ? metrics.widthPixels : metrics.heightPixels;
            int screenHeight = landscape ? metrics.heightPixels : metrics.widthPixels;
            WallpaperManager manager = (WallpaperManager) context.getSystemService(WALLPAPER_SERVICE);
            this.decorView = window.getDecorView();
            this.decorView.setDrawingCacheEnabled(true);
            this.decorView.buildDrawingCache();
            // The bitmap is full width and one third of screenHeight, in RGB_565 with no alpha;
            // 720x1280 gives 720x426.
            this.wallpaperBitmap = Bitmap.createBitmap(screenWidth, screenHeight / 3, Bitmap.Config.RGB_565);
            int desiredWidth = manager.getDesiredMinimumWidth();
            int offset = 0;
            // An offset is used only when the wallpaper is wider than the screen: half the desired
            // width times the current screen, divided by the gaps between screens. With 1440 wide,
            // 5 screens (4 gaps) and screen 2, offset = 720*2/4 = 360.
            if (desiredWidth > screenWidth) {
                int screenCount = 5;
                // The count falls back to 5 screens with no workspace, and count minus one is
                // clamped to at least 1 so the division is never by zero.
                if (Launcher.mWorkspace != null) {
                    screenCount = Launcher.mWorkspace.getChildCount();
                }
                screenCount -= 1;
                if (screenCount <= 0) {
                    screenCount = 1;
                }
                offset = (desiredWidth / 2) * Launcher.getScreen();
                offset /= screenCount;
            }
            int height = screenHeight / 3;
            int width = screenWidth;
            Paint paint = new Paint();
            Rect dest = new Rect();
            Rect src = new Rect();
            // The source is the middle third of the wallpaper starting at offset, and the
            // destination is the whole bitmap; for 720x1280 with offset 360, src is
            // (360,426)-(1080,852) and dest (0,0)-(720,426).
            src.left = offset;
            src.top = height;
            src.right = offset + width;
            src.bottom = 2 * height;
            dest.left = 0;
            dest.top = 0;
            dest.right = width;
            dest.bottom = height;
            this.wallpaperCanvas = new Canvas(this.wallpaperBitmap);
            this.wallpaperCanvas.save(Canvas.ALL_SAVE_FLAG);
            Drawable wallpaper = manager.getDrawable();
            // The cast expects a BitmapDrawable; any other drawable type throws
            // ClassCastException, which the catch below swallows.
            Bitmap bm = ((BitmapDrawable) wallpaper).getBitmap();
            this.wallpaperCanvas.drawBitmap(bm, src, dest, paint);
            this.wallpaperCanvas.restore();
        } catch (OutOfMemoryError e) {
            Logger.error("launcher", "Out of memory error!!!!!!");
        } catch (Exception e) {
        }
        return this.wallpaperBitmap;
    }

    /**
     * Loads the wallpaper preview and the icons and titles of the sample apps.
     */
    static void loadPreviewResources(BaseFontSettingsActivity activity) {
        try {
            // captureWallpaperBitmap catches its own errors, so the bundled fallback covers only
            // exceptions thrown outside it; if the fallback also throws, no app data is loaded.
            activity.wallpaperDrawable = new BitmapDrawable(activity.captureWallpaperBitmap(activity, activity.getWindow()));
        } catch (Exception e) {
            try {
                activity.wallpaperDrawable = activity.getResources().getDrawable(R.drawable.font_preview_wallpaper);
            } catch (Exception e1) {
                return;
            }
        }
        try {
            // Each entry is looked up by a package/class component string, in launcher, market,
            // recommend order, and icons and titles follow in that order.
            activity.launcherInfo = LauncherUtils.loadAppInfo("com.cm.launcher/com.cm.launcher.Launcher", activity);
            activity.marketInfo = LauncherUtils.loadAppInfo("com.cm.launcher/com.jalmelio.market.activity.ActivityMarket_main", activity);
            activity.recommendInfo = LauncherUtils.loadAppInfo("com.cm.launcher/com.jalmelio.recommend.R_RecommendActivity", activity);
            activity.launcherDrawable = LauncherUtils.getAppIcon(activity.launcherInfo, activity);
            activity.marketDrawable = LauncherUtils.getAppIcon(activity.marketInfo, activity);
            activity.recommendDrawable = LauncherUtils.getAppIcon(activity.recommendInfo, activity);
            activity.launcherName = activity.launcherInfo.title.toString();
            activity.marketName = activity.marketInfo.title.toString();
            activity.recommendName = activity.recommendInfo.title.toString();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses depend on this order: initData and bindListeners use the views found by
        // initViews, and listeners are bound only after initData has set initial states.
        super.onCreate(savedInstanceState);
        initContentView();
        initViews();
        initData();
        bindListeners();
    }

    /**
     * Initialize content view.
     */
    public abstract void initContentView();

    /**
     * Initialize views in the content view.
     */
    public abstract void initViews();

    /**
     * Initialize related data.
     */
    public abstract void initData();

    /**
     * Bind listeners to views.
     */
    public abstract void bindListeners();
}
