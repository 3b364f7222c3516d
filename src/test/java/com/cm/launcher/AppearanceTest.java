/*
 * Drives the launcher through Robolectric and checks that the home screen and app drawer react to
 * stored settings. The drag helper sends raw touch sequences to the workspace or the drawer pages.
 * Settings go in through the prefs() file, AppPrefs or LauncherPrefs before the gesture or launch
 * that should read them. Fixture supplies the launcher, the installed apps and the settling of
 * pending work.
 */
package com.cm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.StatusBarManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import com.cm.launcher.preference.LauncherPrefs;
import com.cm.launcher.util.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The home screen and the drawer follow the settings: swipe gestures, drawer style, grid, looping, transition, transparency. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = AppearanceTest.ShadowStatusBar.class)
public class AppearanceTest {
	/**
	 * The Robolectric application; prefs() and the AppPrefs/LauncherPrefs setters all write
	 * through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Robolectric's own shadow leaves the status bar panel out. */
	@Implements(StatusBarManager.class)
	public static class ShadowStatusBar {
		/**
		 * Static, because Robolectric creates the shadow instances itself, so the test can only
		 * read the flag this way; it survives between tests and is cleared before each check.
		 */
		static boolean expanded;

		@Implementation
		protected void expandNotificationsPanel() {
			expanded = true;
		}
	}

	/**
	 * The launcher's own preference file, opened with mode 0 (private); drawer style,
	 * transparency, looping and transition are written here.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("launcher.preferences.almostnexus", 0);
	}

	/** Installs as many launchable apps. */
	private static void install(int count) {
		for (int i = 0; i < count; i++) {
			Fixture.install("App" + i);
		}
	}

	/**
	 * One gesture in three events: down, one move at the midpoint, and up, 10 ms apart. The first
	 * argument pair is the start point, so a larger fromY than toY is an upward swipe.
	 */
	private static void drag(View v, float fromX, float fromY, float toX, float toY) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void swipeUpDoesTheChosenActionAndSwipeDownOpensTheStatusBar() throws Exception {
		Launcher l = Fixture.launcher();
		// Without a stored gesture mode, an upward swipe opens the desktop menu.
		drag(Launcher.mWorkspace, 200, 500, 200, 100);
		assertEquals(View.VISIBLE, l.desktop_menu_rl.getVisibility());
		l.closeDesktopMenu(true);
		// Mode 1 opens a chooser; the wallpaper intent is wrapped in EXTRA_INTENT.
		AppPrefs.setMenuGestureMode(app, 1);
		drag(Launcher.mWorkspace, 200, 500, 200, 100);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Mode 3 does nothing: no activity starts and the drawer stays shut.
		AppPrefs.setMenuGestureMode(app, 3);
		drag(Launcher.mWorkspace, 200, 500, 200, 100);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(l.isAllAppsVisible());
		AppPrefs.setMenuGestureMode(app, 0);
		drag(Launcher.mWorkspace, 200, 500, 200, 100);
		assertTrue(l.isAllAppsVisible());
		l.showWorkspace(false);

		// Reset, because the flag is static and could still hold a value from an earlier swipe.
		ShadowStatusBar.expanded = false;
		LauncherPrefs.setGestureBoolean(app, "isOpenDown", false);
		drag(Launcher.mWorkspace, 200, 100, 200, 500);
		assertFalse(ShadowStatusBar.expanded);
		LauncherPrefs.setGestureBoolean(app, "isOpenDown", true);
		drag(Launcher.mWorkspace, 200, 100, 200, 500);
		assertTrue(ShadowStatusBar.expanded);
		// Moves 60 px right and 50 up. The swipe-up action (still mode 0) must not fire, so a
		// shallow diagonal does not count as an upward swipe.
		drag(Launcher.mWorkspace, 200, 500, 260, 450);
		assertFalse(l.isAllAppsVisible());
	}

	@Test
	public void drawerFollowsStyleGridSizeAndTransparency() throws Exception {
		install(20);
		// Style "0" builds the list drawer only, so the paged view stays null.
		prefs().edit().putString("drawer_style", "0").commit();
		Launcher list = Fixture.launcher();
		assertNotNull(list.mAllAppsList);
		assertNull(list.mAppsCustomizeContent);
		// Style "1" builds the paged drawer. The alpha parameter 20 must produce a black
		// background whose alpha byte is 0xCC.
		prefs().edit().putString("drawer_style", "1").putInt("allapp_alpha_param", 20).commit();
		Launcher paged = Fixture.launcher();
		// Twenty apps fill two pages at the default grid size.
		assertEquals(2, paged.mAppsCustomizeContent.getChildCount());
		paged.showAllAppsView(false);
		assertEquals(0xCC000000, ((ColorDrawable) paged.getAllAppsView().getBackground()).getColor());
		// With a 3 by 3 grid, nine icons per page spread 20 apps over three pages.
		LauncherPrefs.setDrawerColumnsLandscape(app, 3);
		LauncherPrefs.setDrawerRowsLandscape(app, 3);
		assertEquals(3, Fixture.launcher().mAppsCustomizeContent.getChildCount());
	}

	@Test
	public void drawerPagesLoopAndTurnWithTheTransitionEffect() throws Exception {
		install(20);
		Launcher l = Fixture.launcher();
		l.showAllAppsView(false);
		Fixture.settle(60);
		AppsCustomizePagedView pages = l.mAppsCustomizeContent;
		// Without animation, a page turn sets scrollX at once, so it can be asserted straight
		// after the gesture.
		pages.setAnimated(false);
		int width = pages.getWidth();
		// Two swipes to the left: the first moves to page 1 and the second, on the last page,
		// stays there, so scrollX is one page width.
		drag(pages, 400, 300, 0, 300);
		drag(pages, 400, 300, 0, 300);
		assertEquals(width, pages.getScrollX());
		// With looping on, the same swipe from the last page wraps round to page 0.
		prefs().edit().putBoolean("mainmenuLooping", true).putString("ui_drawer_scrolling_transition_effect", "CubeOut").commit();
		drag(pages, 400, 300, 0, 300);
		assertEquals(0, pages.getScrollX());
		// Halfway between pages 0 and 1, CubeOut turns page 1 by 45 degrees about its Y axis; the
		// 0.5 tolerance allows for rounding.
		pages.scrollTo(width / 2, 0);
		assertEquals(45, pages.getChildAt(1).getRotationY(), 0.5);
		prefs().edit().putString("ui_drawer_scrolling_transition_effect", "Standard").commit();
		// The Standard effect leaves the page unrotated at any scroll position.
		pages.scrollTo(width / 4, 0);
		assertEquals(0, pages.getChildAt(1).getRotationY(), 0);
	}
}
