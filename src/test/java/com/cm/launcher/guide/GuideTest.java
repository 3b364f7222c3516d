/*
 * Covers the first-run guide, the what's new list and when the home screen opens them. The first
 * test drags the guide's ScrollLayout by calling onTouchEvent directly and checks the page dots.
 * It then moves the Gallery to its second item and presses the button to finish. The last test
 * uses homeOpens, which builds a Launcher and takes whatever it started. Shared preferences
 * persist through a test, so the order of these steps decides each result.
 */
package com.cm.launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.launcher.Launcher;
import com.cm.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The first-run guide and the "what's new" screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call takes a new down time, offsets the event time by time and fixes y at 100. The
	 * event is recycled once onTouchEvent has returned.
	 */
	private static void touch(ScrollLayout pages, int action, long time, float x) {
		long down = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(down, down + time, action, x, 100, 0);
		pages.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void swipeMovesTheDotAndTheOriginalThemeChoiceAppliesIt() {
		SharedPreferences theme = app.getSharedPreferences("launcher.preferences.almostnexus", 0);
		// A theme package stored beforehand is expected to be gone once the guide finishes.
		theme.edit().putString("themePackageName", "com.example.theme").commit();
		MainActivity guide = Robolectric.buildActivity(MainActivity.class).setup().get();
		ScrollLayout pages = (ScrollLayout) guide.findViewById(R.id.gallery);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dotsContainer);
		assertEquals(2, pages.getChildCount());
		// The disabled dot marks the current page, here the first.
		assertFalse(dots.getChildAt(0).isEnabled());

		// The drag goes from x 250 to 50 in 60 ms, 200 px leftwards, which moves to the second
		// page and the second dot.
		touch(pages, MotionEvent.ACTION_DOWN, 0, 250);
		touch(pages, MotionEvent.ACTION_MOVE, 20, 150);
		touch(pages, MotionEvent.ACTION_MOVE, 40, 50);
		touch(pages, MotionEvent.ACTION_UP, 60, 50);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());

		Button button = (Button) guide.findViewById(R.id.button1);
		((Gallery) guide.findViewById(R.id.myGallery)).setSelection(1);
		// Idling delivers the Gallery's selection callback, after which the button must read
		// button_next.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.button_next), button.getText().toString());
		button.performClick();
		assertTrue(guide.isFinishing());
		// Finishing must record guide_shown, set the BOOLEAN flag in its own file, clear
		// themePackageName and start a HOME Intent.
		assertTrue(app.getSharedPreferences("jalmelio.launcher.manager.preferences", 0).getBoolean("guide_shown", false));
		assertTrue(app.getSharedPreferences("nosense", 0).getBoolean("BOOLEAN", false));
		assertNull(theme.getString("themePackageName", null));
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void whatsNewListsItsPointsAndBackCloses() {
		UpdateActivity whatsNew = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		ListView list = (ListView) whatsNew.findViewById(R.id.main_update_listview);
		// The what's new list has five rows, and the first shows update_point_1.
		assertEquals(5, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text1);
		assertEquals(app.getString(R.string.update_point_1), first.getText().toString());
		whatsNew.findViewById(R.id.main_update_back_button).performClick();
		assertTrue(whatsNew.isFinishing());
	}

	/** What the home screen opens when started now; null for nothing. */
	private Intent homeOpens() {
		// Each call builds a new Launcher. getNextStartedActivity consumes the Intent, so a later
		// call sees only what the new launcher started.
		Robolectric.buildActivity(Launcher.class).setup();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensTheGuideAndAnUpdateWhatsNewOnce() {
		Intent guide = homeOpens();
		assertEquals(MainActivity.class.getName(), guide.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, guide).setup().get().findViewById(R.id.button1).performClick();
		// Once the guide is done, the next start opens nothing.
		assertNull(homeOpens());

		// Raising versionCode in the app's own package info stands for an update; what's new then
		// opens once and not on the following start.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
		assertEquals(UpdateActivity.class.getName(), homeOpens().getComponent().getClassName());
		assertNull(homeOpens());
	}
}
