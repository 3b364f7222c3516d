/*
 * Tests the online theme store against a local stub server started before each test: tabs, paging,
 * retrying, theme details, downloads and wallpapers. Its static helpers are also used by
 * LocalThemeTest. start runs an activity's setup, gives it window focus and idles the main looper
 * for 200 ms. next pops one intent from the application's started-activity queue, so each call
 * consumes one. waitFor alternates idling the main looper with real sleeps, so that both posted UI
 * work and background network threads make progress. offline swaps the active network between none
 * and connected Wi-Fi.
 */
package com.jalmelio.launcher.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import com.cm.launcher.TestServer;
import com.cm.launcher.bean.ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.ThemeList;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.view.ViewFlow;
import com.jalmelio.market.activity.ActivityMarket_main;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The theme store online, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    @Before
    public void server() throws Exception {
        TestServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of 20 ms looper time plus 20 ms of sleep, so about 6 s of each.
        // It returns the final check so callers can assert on it.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads time to finish requests and post their
            // results, which the next idle then runs.
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Starts an Activity as the app would on the intent, and runs its focus-delayed setup. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // windowFocusChanged(true) comes after setup, so setup code that waits for focus runs as
        // it would on a device.
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        // The 200 ms idle runs work the activity posted with a delay during setup and focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline state; otherwise the manager reports a connected
        // Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(off ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Scrolls the list to its end and lets its scroll listener see it stop there. */
    static void scrollToEnd(AbsListView list, AbsListView.OnScrollListener listener) {
        // Selects the last item, then measures and lays out the whole window at 480x800 so the
        // list actually lays out its last rows.
        list.setSelection(list.getCount() - 1);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // No real fling happens, so the idle scroll state is delivered to the listener by hand;
        // that is where the next page is requested.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void storeOpensFromMenusAndNotificationOnTheRightTab() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Drops the intents queued while the launcher started, so next() returns the one the menu
        // fires.
        shadowOf(app()).clearNextStartedActivities();
        ((GridView) launcher.findViewById(R.id.desktop_menu)).performItemClick(null, 2, 2);
        assertEquals(ActivityMarket_main.class.getName(), next().getComponent().getClassName());
        launcher.showDialog(1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 3, 3);
        Intent market = next();
        assertEquals(ActivityMarket_main.class.getName(), market.getComponent().getClassName());
        // On setup, the market screen forwards straight to the store activity.
        Robolectric.buildActivity(ActivityMarket_main.class, market).setup();
        Intent store = next();
        assertEquals(ForeignMainActivity.class.getName(), store.getComponent().getClassName());

        // a new user without a stored start tab: the hot tab
        ForeignMainActivity main = start(ForeignMainActivity.class, store);
        assertEquals(3, main.fragments.size());
        assertTrue(main.viewPager.isShown());
        // A tab counts as selected when its label has this pressed text color.
        int selected = main.getResources().getColor(R.color.title_pressed_text);
        assertEquals(selected, main.hotTab.getCurrentTextColor());
        // the new tab's label switches the page; it lists the newest themes
        main.newContainer.performClick();
        assertEquals(selected, main.newTab.getCurrentTextColor());
        GridView newest = main.featuredFragment.getView().findViewById(R.id.theme_grid);
        // The newest-themes page holds two items, with Graphite first.
        assertTrue(waitFor(() -> newest.getCount() == 2));
        assertEquals("Graphite", ((ThemeItemInfo) newest.getItemAtPosition(0)).getName());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // stored first-browse state: "digest" opens the featured tab
        app().getSharedPreferences("jalmelio.launcher.manager.preferences", 0).edit().putString("new_user", "digest").commit();
        main = start(ForeignMainActivity.class, store);
        assertEquals(selected, main.featuredTab.getCurrentTextColor());

        // the notification's intent: the hot tab whatever is stored
        T_SpecialMessageService service = Robolectric.buildService(T_SpecialMessageService.class).create().get();
        // showNotification is private, so it is called through reflection; the notification it
        // posts is read back under id 1.
        Method show = T_SpecialMessageService.class.getDeclaredMethod("showNotification");
        show.setAccessible(true);
        show.invoke(service);
        Notification pushed = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The intent saved in the notification's PendingIntent opens the hot tab even though
        // "digest" is still stored.
        main = start(ForeignMainActivity.class, shadowOf(pushed.contentIntent).getSavedIntent());
        assertEquals(selected, main.hotTab.getCurrentTextColor());
    }

    static ThemeItemInfo shownTheme() {
        // Reads the first item of the DefaultWallpaperSource singleton, which holds the theme of
        // the banner just tapped.
        return (ThemeItemInfo) DefaultWallpaperSource.getInstance().getFirst();
    }

    static void tap(View v) {
        // A down then an up at (5,5), 10 ms apart, so the view sees a short tap rather than a
        // drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void digestShowsAdvancingBannersAndSectionsWithSeeAll() throws Exception {
        ForeignMainActivity main = start(ForeignMainActivity.class, new Intent());
        ListView list = main.singerFragment.getView().findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // The adapter has three entries: the banner header and two sections.
        assertEquals(3, list.getAdapter().getCount()); // the banner header and two sections
        ViewFlow banner = list.getAdapter().getView(0, null, list).findViewById(R.id.vflow);
        tap(banner);
        assertEquals(Theme_OnlineDetail.class.getName(), next().getComponent().getClassName());
        assertEquals("Ocean", shownTheme().getName());
        // 4.5 s of main-looper time lets the banner advance from Ocean to Forest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        tap(banner);
        // Consumes the detail intent from the second tap.
        next();
        assertEquals("Forest", shownTheme().getName());

        ViewGroup section = (ViewGroup) list.getAdapter().getView(1, null, list);
        // Each section view holds a header (a title, then a see-all button) followed by a grid of
        // its themes.
        ViewGroup header = (ViewGroup) section.getChildAt(0);
        assertEquals("Nature", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals(3, ((GridView) section.getChildAt(1)).getAdapter().getCount());
        header.getChildAt(1).performClick();
        Intent more = next();
        assertEquals(ForeignDigMore.class.getName(), more.getComponent().getClassName());
        assertEquals("Nature", more.getStringExtra("title"));
        // See-all passes the section title and the "dig" origin to the category list.
        assertEquals("dig", more.getStringExtra("from"));

        // the category list: page after page, then "no more"
        ForeignDigMore category = start(ForeignDigMore.class, more);
        assertTrue(waitFor(() -> category.gridView.getCount() == 2));
        assertEquals("Nature", category.titleText.getText().toString());
        scrollToEnd(category.gridView, category.scrollListener);
        // The category pages load 2 themes, then 1 more; the next scroll only shows the no-more
        // toast.
        assertTrue(waitFor(() -> category.gridView.getCount() == 3));
        scrollToEnd(category.gridView, category.scrollListener);
        assertEquals(app().getString(R.string.no_more_themes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotTabLoadsPageAfterPageThenSaysNoMore() throws Exception {
        // The "from" extra of 1 opens the store on the hot tab.
        ForeignMainActivity main = start(ForeignMainActivity.class, new Intent().putExtra("from", 1));
        ThemeListFragment hot = main.digestFragment;
        GridView grid = hot.getView().findViewById(R.id.theme_grid);
        assertTrue(waitFor(() -> grid.getCount() == 2));
        scrollToEnd(grid, hot.scrollListener);
        // The hot pages hold 2, 2 and 1 themes, so the count goes 2, 4, 5, and the short last page
        // is followed by the no-more toast.
        assertTrue(waitFor(() -> grid.getCount() == 4));
        scrollToEnd(grid, hot.scrollListener);
        assertTrue(waitFor(() -> grid.getCount() == 5));
        assertEquals("Graphite", ((ThemeItemInfo) grid.getAdapter().getItem(4)).getName());
        scrollToEnd(grid, hot.scrollListener);
        assertEquals(app().getString(R.string.no_more_themes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsRetryViewAndRetryLoads() throws Exception {
        offline(true);
        ForeignMainActivity main = start(ForeignMainActivity.class, new Intent().putExtra("from", 1));
        ThemeListFragment hot = main.digestFragment;
        GridView grid = hot.getView().findViewById(R.id.theme_grid);
        assertEquals(View.VISIBLE, hot.loadingLayout.findViewById(R.id.reloading_image).getVisibility());
        assertEquals(app().getString(R.string.JalmelioTools), ((TextView) hot.loadingLayout.findViewById(R.id.foot_view_item_text)).getText().toString());
        // A press while still offline loads nothing; only the press after the network returns
        // fills the grid and hides the retry view.
        hot.loadingLayout.performClick();
        assertEquals(0, grid.getCount());
        offline(false);
        hot.loadingLayout.performClick();
        assertTrue(waitFor(() -> grid.getCount() == 2));
        assertEquals(View.GONE, hot.loadingLayout.getVisibility());
    }

    /** A theme of the hot tab's first page (0 Night, 1 Forest) opened on its detail page. */
    static Theme_OnlineDetail openDetail(int position) throws Exception {
        ForeignMainActivity main = start(ForeignMainActivity.class, new Intent().putExtra("from", 1));
        GridView grid = main.digestFragment.getView().findViewById(R.id.theme_grid);
        // At least two items must be loaded, because callers pick position 0 or 1.
        assertTrue(waitFor(() -> grid.getCount() >= 2));
        grid.performItemClick(null, position, position);
        Theme_OnlineDetail detail = start(Theme_OnlineDetail.class, next());
        // Waits until the detail has loaded its theme info, which the callers' checks and buttons
        // depend on.
        assertTrue(waitFor(() -> detail.infoLoaded));
        return detail;
    }

    @Test
    public void detailShowsNamePreviewsAndShares() throws Exception {
        Theme_OnlineDetail detail = openDetail(0);
        assertEquals("Night", ((TextView) detail.findViewById(R.id.header_layout_title_t)).getText().toString());
        // Both previews must be loaded before the second one is opened, since the full screen
        // reuses their drawables.
        assertTrue(waitFor(() -> detail.previewImage1.isImageLoaded() && detail.previewImage2.isImageLoaded()));
        detail.findViewById(R.id.viewpaper2).performClick();
        Intent full = next();
        // The position is zero-based: the second preview gives 1.
        assertEquals(1, full.getIntExtra("imageposition", -1));
        LocalFullScreen screen = start(LocalFullScreen.class, full);
        assertEquals(2, screen.pages.size());
        // The full screen shows the very same Drawable object as the detail; the check compares
        // identity, not content.
        assertTrue(screen.firstImage.getDrawable() == detail.previewImage1.getDrawable());
        LocalFullScreenGalleryAdapter gallery = new LocalFullScreenGalleryAdapter();
        // The gallery adapter is built by hand, wired to the screen and given a one-drawable list,
        // to check that its view shows that drawable.
        gallery.screen = screen;
        screen.drawables = Arrays.asList(screen.firstImage.getDrawable());
        assertTrue(((ImageView) gallery.getView(0, null, new Gallery(screen))).getDrawable() == screen.firstImage.getDrawable());
        screen.firstImage.performClick();
        assertTrue(screen.isFinishing());

        detail.findViewById(R.id.opendemo).performClick();
        // Sharing starts a wrapper intent that carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(detail.getString(R.string.t_share_title_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadPutsTheThemeFileInTheThemeFolder() throws Exception {
        Theme_OnlineDetail detail = openDetail(1);
        File file = new File(PathConfig.themeDir + "Forest102.mx");
        assertFalse(file.exists());
        assertEquals(1, detail.switcher.getDisplayedChild());
        detail.findViewById(R.id.t_selectfileico).performClick();
        // The switcher moves from 1 (not downloaded) to 0 (downloading) and then to 2
        // (downloaded).
        assertEquals(0, detail.switcher.getDisplayedChild());
        assertTrue(waitFor(() -> detail.switcher.getDisplayedChild() == 2));
        assertEquals(100, detail.downloadProgress.getProgress());
        // The saved file has the same length as the server's theme file.
        assertEquals(new File("stubs/server/data/themes/102/theme.apk").length(), file.length());
    }

    @Test
    public void wallpaperDownloadsWithProgressAndIsSet() throws Exception {
        Theme_OnlineDetail detail = openDetail(0);
        detail.findViewById(R.id.t_selectwallpaper).performClick();
        ThemeWallpaper wallpaper = start(ThemeWallpaper.class, next());
        // The button's tag marks which action the next press does: first downloading, then setting
        // the wallpaper.
        assertEquals("下载", wallpaper.actionButton.getTag());
        wallpaper.actionButton.performClick();
        File file = new File(wallpaper.launchIntent.getStringExtra("path"));
        // 10000 is the full level of a Drawable, so the clip is filled when the download
        // completes.
        assertTrue(waitFor(() -> wallpaper.clipBackground.getLevel() == 10000 && file.exists()));
        assertEquals("设为壁纸", wallpaper.actionButton.getTag());
        wallpaper.actionButton.performClick();
        assertEquals(app().getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void digestFailingOnlineOffersARetryThatLoads() throws Exception {
        // Points the digest request at an address the server does not serve, so the digest fails
        // and shows its retry view.
        app().getSharedPreferences("jalmelio.launcher.manager.preferences", 0).edit().putString("digurl", "http://themes.example/none").commit();
        ForeignSingerActivity digest = start(ForeignMainActivity.class, new Intent()).singerFragment;
        assertTrue(waitFor(() -> digest.emptyLayout.findViewById(R.id.retryIcon).isShown()));
        assertEquals(app().getString(R.string.JalmelioTools), ((TextView) digest.emptyLayout.findViewById(R.id.emptyText)).getText().toString());
        // Removing the override makes the retry use the usual address.
        app().getSharedPreferences("jalmelio.launcher.manager.preferences", 0).edit().remove("digurl").commit();
        digest.emptyLayout.performClick();
        ListView list = digest.getView().findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getAdapter() != null));
    }

    @Test
    public void detailOpenedAgainAfterTheWallpaperScreenStopsLoading() throws Exception {
        Theme_OnlineDetail detail = openDetail(0);
        assertTrue(waitFor(() -> detail.wallpaperImage.isImageLoaded()));
        detail.findViewById(R.id.t_selectwallpaper).performClick();
        // Starting the detail again on the same intent must not leave its loading view showing.
        Theme_OnlineDetail again = start(Theme_OnlineDetail.class, detail.getIntent()); // e.g. recreated on rotation
        assertEquals(View.GONE, again.loadingView.getVisibility());
    }

    static ForeignDigMore natureList() throws Exception {
        // Opens the category list directly on a list address, without going through the digest.
        ForeignDigMore category = start(ForeignDigMore.class, new Intent().putExtra("data", "http://themes.example/json.php?do=Api.Theme.List&order=dateline&category=Nature"));
        assertTrue(waitFor(() -> category.gridView.getCount() == 2));
        return category;
    }

    @Test
    public void categoryListShowsItsRecommendedApps() throws Exception {
        ForeignDigMore category = natureList();
        T_AppPageListPageInfo apps = new T_AppPageListPageInfo();
        apps.items = new ThemeList();
        apps.items.add("Wallpapers");
        // Calls the loader callback directly with a one-item list instead of going to the network,
        // and checks that one recommended entry is added.
        category.onDataLoaded(apps, 4369); // the loader's answer to request 4369
        assertEquals(1, category.hotAppLayout.getChildCount());
    }

    @Test
    public void categoryListOfPageType3LoadsItsNextPage() throws Exception {
        ForeignDigMore category = natureList();
        // The page type is set before scrolling, so the next-page request is made for type 3.
        category.pageType = 3;
        scrollToEnd(category.gridView, category.scrollListener);
        assertTrue(waitFor(() -> category.gridView.getCount() == 3));
    }
}
