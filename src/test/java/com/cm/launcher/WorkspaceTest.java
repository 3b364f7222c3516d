/*
 * Drives the home screen's paged workspace with synthetic touches and checks the page index, the
 * scroll offset and the remembered screen. It also seeds favorites rows to see how colliding and
 * overflowing cells are resolved. swipe is the shared gesture: a down, five moves and an up go
 * through the decor view, the main looper is drained, then one scroll step is forced.
 * Launcher.mWorkspace and Launcher.sScreen are static, so assertions read the workspace of the
 * launcher built last. Tests reset the remembered screen before building.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.item;
import static com.cm.launcher.Fixture.launcher;
import static com.cm.launcher.Fixture.page;
import static com.cm.launcher.Fixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Paging the desktop and placing items on the cells of the pages and the hotseat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class WorkspaceTest {
	/** A quick swipe across the middle of the screen, leftwards (to the next page) or rightwards. */
	static void swipe(Launcher l, boolean left) {
		// Events enter at the decor view so they take the normal dispatch path down to the
		// workspace.
		View window = l.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// Starting at x 400 for a leftward swipe or 80 for a rightward one keeps the 300 px travel
		// inside the screen: it ends at 100 or 380.
		float from = left ? 400 : 80;
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		// Five moves of 60 px at 10 ms steps cover 300 px in 50 ms, a quick gesture rather than a
		// slow drag.
		for (int i = 1; i <= 5; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (left ? -60 : 60) * i, 300, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, from + (left ? -300 : 300), 300, 0));
		// A simulated second on the main looper lets callbacks posted during the gesture run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Launcher.mWorkspace.computeScroll(); // as the next frame's draw does
	}

	@Test
	public void swipeMovesToNextPageWhichIsRemembered() throws Exception {
		// Clears a screen remembered by an earlier test so this one starts on page 0.
		Launcher.sScreen = 0;
		Launcher l = launcher();
		swipe(l, true);
		assertEquals(1, l.getCurrentWorkspaceScreen());
		assertEquals(1, Launcher.getScreen());
		// After settling, scrollX is the page index times the workspace width, so page 1 is
		// exactly one width.
		assertEquals(Launcher.mWorkspace.getWidth(), Launcher.mWorkspace.getScrollX());
		swipe(l, false);
		assertEquals(0, l.getCurrentWorkspaceScreen());
		swipe(l, true);
		// A freshly built launcher opens on page 1 because the swipe's page was remembered.
		assertEquals(1, launcher().getCurrentWorkspaceScreen());
	}

	@Test
	public void swipeStopsAtTheEdgePages() throws Exception {
		Launcher.sScreen = 0;
		Launcher l = launcher();
		// There is no page before 0, so a rightward swipe leaves the index at 0.
		swipe(l, false);
		assertEquals(0, l.getCurrentWorkspaceScreen());
		int last = Launcher.mWorkspace.getChildCount() - 1;
		// Jumps straight to the last page, without a gesture, so the next swipe probes the right
		// edge.
		Launcher.mWorkspace.setCurrentPage(last);
		swipe(l, true);
		assertEquals(last, l.getCurrentWorkspaceScreen());
		// The scroll settles back to exactly last × width.
		assertEquals(last * Launcher.mWorkspace.getWidth(), Launcher.mWorkspace.getScrollX());
	}

	@Test
	public void itemOnATakenCellMovesToTheFirstFreeOneAndAFullRowDropsIt() throws Exception {
		// Ids 1 and 2 both ask for cell (0,0) of the first page; id 2 is expected to end up at
		// cellX 1.
		row(1, 1, -100, 0, 0, 0, "Mail");
		row(2, 1, -100, 0, 0, 0, "Maps");
		// Ids 10 to 14 ask for cellX 0 to 4. Id 12, asked for cellX 2, is expected at cellX 3. The
		// layout holds five children, and id 14 is not among them.
		for (int x = 0; x < 5; x++) {
			row(10 + x, 1, -200, 0, x, 0, "Dock" + x);
		}
		Launcher l = launcher();
		assertEquals(1, ((CellLayout.LayoutParams) item(page(0), 2).getLayoutParams()).cellX);
		assertEquals(3, ((CellLayout.LayoutParams) item(l.getHotseat().getLayout(), 12).getLayoutParams()).cellX);
		assertEquals(5, l.getHotseat().getLayout().getChildCount());
		assertNull(item(l.getHotseat().getLayout(), 14));
	}
}
