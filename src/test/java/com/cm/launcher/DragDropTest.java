/*
 * Checks how desktop items are moved, merged, deleted, resized and added, by replaying touch
 * sequences on the launcher window. put() writes rows to the launcher database before start()
 * launches the home screen, and stored() and item() then compare the database with the views on
 * page PAGE. touch() stamps every event with t0, which longPress() sets, so each gesture must
 * begin with longPress() or a fresh t0. Main-looper time is advanced with idle(). Where the
 * launcher times delays with the wall clock, the test also sleeps in real time. The Host shadow
 * collects released widget ids so deletions can be checked.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.count;
import static com.cm.launcher.Fixture.insert;
import static com.cm.launcher.Fixture.item;
import static com.cm.launcher.Fixture.launcher;
import static com.cm.launcher.Fixture.page;
import static com.cm.launcher.Fixture.rows;
import static com.cm.launcher.Fixture.stored;
import static com.cm.launcher.Fixture.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.setting.font.WidgetColorChangeActivity;
import com.cm.launcher.widget.switcher.aiJalmeLioSwitcherView;
import com.cm.launcher.widget.taskmanager.TaskManager;
import com.cm.launcher.widget.time.AiJalmeLioDigitalClockWeather;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowDialog;

/** Dragging desktop items (to cells, onto icons, to the delete bar), their quick actions, and widgets on the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = DragDropTest.Host.class)
public class DragDropTest {
	/** Robolectric's widget host does not record released ids; this one does. */
	@Implements(AppWidgetHost.class)
	public static class Host extends ShadowAppWidgetHost {
		/**
		 * The list is static because Robolectric owns the shadow instance, and it is cleared in
		 * setUp. A copy-on-write list lets the test read it while the launcher may still be adding
		 * ids from another thread (see the polling loop in the delete-bar test).
		 */
		static final List<Integer> deleted = new CopyOnWriteArrayList<>();

		@Implementation
		protected void deleteAppWidgetId(int id) {
			deleted.add(id);
		}
	}

	/**
	 * Screen index used for every row written by put() and for the page the tests look at.
	 */
	static final int PAGE = 2;
	final AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
	/**
	 * One provider shared by all widget tests; setUp fills it and registers it as installed, and
	 * single tests may change its limits before start().
	 */
	final AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
	Launcher l;
	CellLayout page;
	long t0;

	@Before
	public void setUp() {
		Host.deleted.clear();
		// The provider must be installed before start(), so the launcher can bind and size widgets
		// whose rows name it.
		provider.provider = new ComponentName("com.cm.launcher", "com.cm.launcher.TestWidget");
		provider.minWidth = 100;
		provider.minHeight = 50;
		provider.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
		shadowOf(awm).addInstalledProvider(provider);
	}

	/** A row on the page (container -100) or in a folder, titled S and its id. */
	void put(long id, int type, long container, int x, int y, int sx, int sy, int widgetType, int appWidgetId) {
		// In these tests the type is 1 for a shortcut, 2 for a folder, 4 for an app widget and 24
		// for a built-in widget. widgetType selects the built-in view, and appWidgetId is -1 when
		// there is no host widget.
		ContentValues v = values(id, type, container, PAGE, x, y, "S" + id);
		v.put("spanX", sx);
		v.put("spanY", sy);
		v.put("widgetType", widgetType);
		v.put("appWidgetId", appWidgetId);
		insert(v);
	}

	/**
	 * Launches only after the rows are inserted, so the loader reads them; 100 ms of idle lets the
	 * binding finish before the page is fetched.
	 */
	void start() {
		l = launcher();
		idle(100);
		page = page(PAGE);
	}

	/**
	 * Fails unless exactly one row matches, so a test that finds a created folder or widget also
	 * proves no duplicate was stored.
	 */
	long idWhere(String where) {
		try (Cursor c = rows(where)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return c.getLong(c.getColumnIndexOrThrow("_id"));
		}
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void touch(int action, float[] p) {
		// All events carry the downtime t0 and are sent to the decor view, so they pass through
		// the drag layer as a real finger would.
		l.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, p[0], p[1], 0));
	}

	static float[] center(View v) {
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		return new float[] { loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f };
	}

	/**
	 * Gives window coordinates of the centre of cell x, y. Padding and cell size are scaled by the
	 * page's current scale, because the page can shrink while a drag is running. For example, with
	 * the page at window x 0, padding 10, cell width 100 and scale 0.8, cell 1 gives 0.8 * (10 +
	 * 150) = 128. The result is computed on each get(), not when the supplier is made.
	 */
	Supplier<float[]> cell(int x, int y) {
		return () -> {
			int[] loc = new int[2];
			page.getLocationInWindow(loc);
			return new float[] { loc[0] + page.getScaleX() * (page.getPaddingLeft() + (x + 0.5f) * page.getCellWidth()),
					loc[1] + page.getScaleY() * (page.getPaddingTop() + (y + 0.5f) * page.getCellHeight()) };
		};
	}

	Supplier<float[]> deleteBar() {
		// The delete bar only appears once a drag is running, so its position is read lazily as
		// well.
		return () -> center(l.findViewById(R.id.delete_target_text));
	}

	void longPress(View v) {
		t0 = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, center(v));
		// 800 ms without movement passes the long-press timeout, so the drag or quick action
		// begins here.
		idle(800);
	}

	/** Long-presses v, moves to the point (read once the drag runs), optionally rests there, releases. */
	void drag(View v, Supplier<float[]> to, boolean rest) throws InterruptedException {
		float[] from = center(v);
		longPress(v);
		// The target is read only after the long press, so it reflects the layout that the started
		// drag has set up.
		float[] t = to.get();
		for (int i = 1; i <= 5; i++) {
			// Five equal steps, so the drag passes through the points in between; each idle lets
			// the launcher react to the step.
			touch(MotionEvent.ACTION_MOVE, new float[] { from[0] + (t[0] - from[0]) * i / 5, from[1] + (t[1] - from[1]) * i / 5 });
			idle(20);
		}
		if (rest) {
			Thread.sleep(300); // DelayedAction times the folder ring with System.currentTimeMillis
			idle(300);
		}
		touch(MotionEvent.ACTION_UP, t);
		// Lets the drop animation finish and the database write run before the test checks.
		idle(600);
	}

	/** Long-presses and releases v, then taps the quick action labelled label. */
	void quickAction(View v, int label) {
		longPress(v);
		// Releasing without moving leaves the quick-action popup open instead of starting a move.
		touch(MotionEvent.ACTION_UP, center(v));
		idle(100);
		ViewGroup rows = (ViewGroup) Launcher.qa.getContentView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// A row is matched by its shown text, so the label resource must match the popup text
			// exactly.
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(l.getString(label))) {
				rows.getChildAt(i).performClick();
			}
		}
		idle(100);
	}

	/** Opens the widget's resize frame and pulls its left edge dx pixels sideways. */
	void pullLeftEdge(View widget, float dx) {
		quickAction(widget, R.string.qa_resize);
		DragLayer dragLayer = l.getDragLayer();
		// The resize frame is the newest child of the drag layer, and its layout params give its
		// position in the layer.
		DragLayer.LayoutParams lp = (DragLayer.LayoutParams) dragLayer.getChildAt(dragLayer.getChildCount() - 1).getLayoutParams();
		// Ten pixels inside the left side, at half height, is where the frame takes the touch as a
		// pull on the left edge.
		float[] p = { lp.x + 10, lp.y + lp.height / 2f };
		t0 = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, p);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, new float[] { p[0] + dx * i / 10, p[1] });
		}
		touch(MotionEvent.ACTION_UP, new float[] { p[0] + dx, p[1] });
		idle(300);
	}

	/** Drops a pending item with its span centred on cell x, y of the page. */
	void dropPending(LauncherItem item, int x, int y) {
		DragObject d = new DragObject();
		d.dragInfo = item;
		d.dragSource = Launcher.mWorkspace;
		Rect r = new Rect();
		l.getDragLayer().getViewRectRelativeToSelf(page, r);
		// The point is the centre of the item's span. For example, a span of 4 dropped at x 0
		// lands 2 cell widths past the left padding, so onDrop places the span starting at cell 0.
		d.x = r.left + page.getPaddingLeft() + (int) ((x + item.spanX / 2f) * page.getCellWidth());
		d.y = r.top + page.getPaddingTop() + (int) ((y + item.spanY / 2f) * page.getCellHeight());
		// Calls the workspace drop handler directly, with no touch drag, as items from other
		// sources arrive.
		Launcher.mWorkspace.onDrop(d);
		idle(100);
	}

	@Test
	public void draggedIconMovesToTheCellAndIsStored() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		start();
		View icon = item(page, 1);
		drag(icon, cell(1, 1), false);
		// Fields are container, screen, cellX, cellY: still on the desktop (-100), on screen 2,
		// now at 1,1.
		assertEquals("-100 2 1 1", stored(1, "container,screen,cellX,cellY"));
		assertSame(icon, page.getChildAt(1, 1));
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertFalse(Launcher.qa.isShowing());
	}

	@Test
	public void appDraggedFromThePagedDrawerOverTheDesktopTargetBecomesAShortcut() throws Exception {
		Fixture.install(DrawerTest.cn("mail"), "Mail", 0, 0);
		l = DrawerTest.open("1", 1);
		page = page(PAGE);
		// Move over the desktop target first: this closes the drawer and hands the drag to the
		// workspace, and the 500 ms idle lets that switch finish.
		l.findViewById(R.id.apps_tab_page1).setVisibility(View.GONE); // Robolectric's TabHost puts the tabs over the pages
		l.findViewById(R.id.apps_tab_page2).setVisibility(View.GONE);
		View app = DrawerTest.icon(l, "Mail");
		longPress(app);
		touch(MotionEvent.ACTION_MOVE, center(l.findViewById(R.id.desktop_target_text)));
		idle(500);
		touch(MotionEvent.ACTION_MOVE, cell(3, 3).get());
		touch(MotionEvent.ACTION_UP, cell(3, 3).get());
		idle(600);
		long id = idWhere("itemType=1");
		assertEquals("-100 2 3 3", stored(id, "container,screen,cellX,cellY"));
		assertTrue(item(page, id) instanceof BubbleTextView && item(page, id).isShown());
		assertSame(item(page, id), page.getChildAt(3, 3));
		assertFalse(l.isAllAppsVisible());
	}

	@Test
	public void iconDroppedOnTheHotseatIsStoredThere() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		start();
		View icon = item(page, 1);
		CellLayout hotseat = l.getHotseat().getLayout();
		drag(icon, () -> {
			int[] loc = new int[2];
			hotseat.getLocationInWindow(loc);
			// 1.5 cell widths from the hotseat's left edge is the centre of hotseat cell 1.
			return new float[] { loc[0] + 1.5f * hotseat.getCellWidth(), loc[1] + hotseat.getHeight() / 2f };
		}, false);
		// The hotseat container is -200, and its cells have no screen field in this check.
		assertEquals("-200 1 0", stored(1, "container,cellX,cellY"));
		assertSame(icon, hotseat.getChildAt(1, 0));
	}

	@Test
	public void iconHeldOnAnotherMakesAStoredFolder() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		put(2, 1, -100, 1, 0, 1, 1, 0, -1);
		start();
		// Resting over the occupied cell starts the folder timer, so the two icons merge into a
		// new folder row at that cell.
		drag(item(page, 1), cell(1, 0), true);
		long folder = idWhere("itemType=2");
		assertEquals("-100 2 1 0", stored(folder, "container,screen,cellX,cellY"));
		assertEquals(folder + "", stored(1, "container"));
		assertEquals(folder + "", stored(2, "container"));
		assertTrue(page.getChildAt(1, 0) instanceof FolderIcon);
		assertNull(page.getChildAt(0, 0));
		assertEquals(2, Launcher.sFolders.get(folder).contents.size());
	}

	@Test
	public void iconDroppedOnAnotherAtOnceChangesNothing() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		put(2, 1, -100, 1, 0, 1, 1, 0, -1);
		start();
		View icon = item(page, 1);
		// Released at once over another icon, with no rest, the drop is refused and the icon goes
		// back to 0,0.
		drag(icon, cell(1, 0), false);
		assertEquals("-100 0 0", stored(1, "container,cellX,cellY"));
		assertSame(icon, page.getChildAt(0, 0));
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(2, page.getChildCount());
	}

	@Test
	public void deleteBarRemovesShortcutFolderAndWidget() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		put(4, 2, -100, 3, 0, 1, 1, 0, -1);
		put(5, 1, 4, 0, 0, 1, 1, 0, -1);
		put(8, 4, -100, 2, 2, 2, 1, 0, 50);
		shadowOf(awm).bindAppWidgetId(50, provider.provider);
		start();
		drag(item(page, 1), deleteBar(), false);
		assertNull(stored(1, "_id"));
		assertNull(item(page, 1));
		drag(item(page, 4), deleteBar(), false);
		((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		assertNull(stored(4, "_id"));
		assertNull(stored(5, "_id"));
		assertNull(item(page, 4));
		drag(item(page, 8), deleteBar(), false);
		// The widget id is released asynchronously, so this polls up to 50 times, 10 ms apart,
		// before checking.
		for (int i = 0; i < 50 && Host.deleted.isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertNull(stored(8, "_id"));
		assertNull(item(page, 8));
		assertEquals(List.of(50), Host.deleted);
	}

	@Test
	public void onlyAFolderWithItemsAsksBeforeDeletion() throws Exception {
		put(4, 2, -100, 0, 0, 1, 1, 0, -1);
		put(5, 1, 4, 0, 0, 1, 1, 0, -1);
		put(6, 2, -100, 1, 0, 1, 1, 0, -1);
		start();
		drag(item(page, 4), deleteBar(), false);
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// Cancel keeps the folder and its content, and the folder icon shows again.
		dialog.negativeButton.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("-100", stored(4, "container"));
		assertEquals("4", stored(5, "container"));
		assertTrue(item(page, 4) instanceof FolderIcon);
		drag(item(page, 4), cell(2, 0), false); // the icon shown again can still be dragged
		assertEquals("2 0", stored(4, "cellX,cellY"));
		drag(item(page, 6), deleteBar(), false);
		// An empty folder is deleted with no new dialog, so the latest dialog is still the
		// cancelled one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertNull(stored(6, "_id"));
		assertNull(item(page, 6));
	}

	@Test
	public void quickActionsDeleteRenameAndColour() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		put(4, 2, -100, 1, 0, 1, 1, 0, -1);
		put(7, 24, -100, 0, 1, 4, 1, 1, -1);
		put(9, 24, -100, 3, 3, 1, 1, 3, -1);
		start();
		// Built-in widgets offer deletion in their quick-action popup, under the delete-container
		// label.
		quickAction(item(page, 9), R.string.delete_target_delete_container);
		assertNull(stored(9, "_id"));
		assertNull(item(page, 9));

		quickAction(item(page, 1), R.string.qa_rename);
		((EditText) l.renameDialog.findViewById(R.id.rename_input)).setText("Mail");
		l.renameDialog.findViewById(R.id.dialog_button_positive).performClick();
		assertEquals("Mail", stored(1, "title"));
		assertEquals("Mail", ((TextView) item(page, 1)).getText().toString());

		quickAction(item(page, 4), R.string.qa_rename);
		// A folder is renamed through an AlertDialog whose view is the input field itself, not
		// through renameDialog.
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(rename).getView()).setText("Tools");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted, so the title is written before it is read.
		idle(0);
		assertEquals("Tools", stored(4, "title"));

		quickAction(item(page, 7), R.string.qa_colour);
		Intent colour = shadowOf(l).getNextStartedActivity();
		assertEquals(WidgetColorChangeActivity.class.getName(), colour.getComponent().getClassName());
		// widgetViewType passes on the widget's widgetType, here 1.
		assertEquals(1, colour.getIntExtra("widgetViewType", -1));
		assertFalse(Launcher.qa.isShowing());
	}

	@Test
	public void resizeFrameChangesTheSpanUpToTheNextItem() throws Exception {
		put(1, 1, -100, 0, 2, 1, 1, 0, -1);
		put(8, 4, -100, 2, 2, 2, 1, 0, 50);
		shadowOf(awm).bindAppWidgetId(50, provider.provider);
		start();
		View widget = item(page, 8);
		// The widget sits at 2,2 with span 2 and an icon at 0,2. Pulling the left edge two cells
		// out stops at cell 1, so the result is x 1 with span 3.
		pullLeftEdge(widget, -2 * page.getCellWidth());
		assertEquals("1 2 3 1", stored(8, "cellX,cellY,spanX,spanY"));
		assertSame(widget, page.getChildAt(1, 2));
		assertEquals(3 * page.getCellWidth(), widget.getWidth());
	}

	@Test
	public void resizeKeepsTheProvidersMinimumUnlessFreeResizeIsOn() throws Exception {
		provider.minResizeWidth = 200; // two cells
		put(8, 4, -100, 1, 2, 2, 1, 0, 50);
		shadowOf(awm).bindAppWidgetId(50, provider.provider);
		start();
		// Pulling the left edge one cell in would leave span 1, below the two-cell minimum, so
		// nothing changes.
		pullLeftEdge(item(page, 8), page.getCellWidth());
		assertEquals("1 2", stored(8, "cellX,spanX"));
		// This switch lives in a different preference file from the drawer settings; once on, the
		// same pull shrinks the widget to one cell at x 2.
		l.getSharedPreferences("com.cm.launcher_preferences", 0).edit().putBoolean("ui_homescreen_free_resize", true).commit();
		pullLeftEdge(item(page, 8), page.getCellWidth());
		assertEquals("2 1", stored(8, "cellX,spanX"));
	}

	@Test
	public void addMenuWidgetRowPicksBindsAndPlaces() throws Exception {
		start();
		// The fake host hands out this id on the next allocation, so the pick intent and the
		// stored row can be matched to it.
		shadowOf(l.getAppWidgetHost()).setAppWidgetIdToAllocate(60);
		l.showAddDialog();
		((CustomDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
		Intent pick = shadowOf(l).getNextStartedActivity();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
		assertEquals(60, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		shadowOf(awm).bindAppWidgetId(60, provider.provider);
		shadowOf(l).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 60));
		long id = idWhere("appWidgetId=60");
		// The new widget takes the first free cell, 0,0, on the current screen.
		assertEquals("4 -100 2 0 0 1 1", stored(id, "itemType,container,screen,cellX,cellY,spanX,spanY"));
		assertTrue(item(page, id) instanceof WidgetHostView);
	}

	@Test
	public void droppedPendingItemsArePlaced() throws Exception {
		start();
		LauncherOtherWidget search = new LauncherOtherWidget();
		search.widgetType = 21;
		search.spanX = 4;
		// A built-in search widget (widgetType 21) four cells wide; it is stored as itemType 24.
		dropPending(search, 0, 1);
		long id = idWhere("widgetType=21");
		assertEquals("24 -100 2 0 1 4 1", stored(id, "itemType,container,screen,cellX,cellY,spanX,spanY"));
		assertSame(item(page, id), page.getChildAt(0, 1));

		shadowOf(l.getAppWidgetHost()).setAppWidgetIdToAllocate(61);
		AppWidgetItemInfo widget = new AppWidgetItemInfo();
		widget.componentName = provider.provider;
		// An app widget with no bound id starts the bind request. The row is written only after a
		// successful bind result.
		dropPending(widget, 2, 2);
		Intent bind = shadowOf(l).getNextStartedActivity();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
		shadowOf(awm).bindAppWidgetId(61, provider.provider);
		shadowOf(l).receiveResult(bind, Activity.RESULT_OK, null);
		assertEquals("4 2 2", stored(idWhere("appWidgetId=61"), "itemType,cellX,cellY"));

		LauncherItem shortcut = new LauncherItem();
		shortcut.itemType = 1;
		shortcut.componentName = new ComponentName("com.x", "com.x.MakeShortcut");
		// A shortcut item that only names a component starts that component's CREATE_SHORTCUT
		// activity. Its result supplies the stored intent and title.
		dropPending(shortcut, 3, 3);
		Intent make = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_CREATE_SHORTCUT, make.getAction());
		assertEquals(shortcut.componentName, make.getComponent());
		shadowOf(l).receiveResult(make, Activity.RESULT_OK, new Intent()
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW)).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Made"));
		id = idWhere("title='Made'");
		assertEquals("1 3 3", stored(id, "itemType,cellX,cellY"));
		assertTrue(item(page, id) instanceof BubbleTextView);
	}

	@Test
	public void builtInWidgetsShowTheViewsOfTheirTypes() throws Exception {
		put(1, 24, -100, 0, 0, 4, 1, 1, -1);
		put(3, 24, -100, 0, 1, 1, 1, 3, -1);
		put(5, 24, -100, 0, 2, 2, 1, 5, -1);
		put(21, 24, -100, 0, 3, 4, 1, 21, -1);
		start();
		assertTrue(item(page, 1).findViewById(R.id.switcher) instanceof aiJalmeLioSwitcherView);
		assertTrue(item(page, 3) instanceof TaskManager);
		assertTrue(item(page, 5) instanceof AiJalmeLioDigitalClockWeather);
		assertTrue(item(page, 21).findViewById(R.id.search_apps_container) != null);
		// A span of 4 sizes the search widget to four cell widths.
		assertEquals(4 * page.getCellWidth(), item(page, 21).getWidth());
	}

	@Test
	public void widgetIdIsReleasedWhenThePickIsCancelledOrThePageIsFull() throws Exception {
		// A 4 by 4 built-in widget fills the page, leaving no free cell for the widget picked
		// below.
		put(5, 24, -100, 0, 0, 4, 4, 5, -1);
		start();
		shadowOf(l.getAppWidgetHost()).setAppWidgetIdToAllocate(60);
		l.intentAddWidgetFromLayout();
		// A cancelled pick releases id 60.
		shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		shadowOf(l.getAppWidgetHost()).setAppWidgetIdToAllocate(61);
		l.intentAddWidgetFromLayout();
		shadowOf(awm).bindAppWidgetId(61, provider.provider);
		// A successful pick onto the full page also releases its id, 61, and stores nothing.
		shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 61));
		assertEquals(List.of(60, 61), Host.deleted);
		assertEquals(1, page.getChildCount());
		assertEquals(0, count("itemType=4"));
	}

	@Test
	public void iconHeldAtTheRightEdgeTurnsThePageAndIsStoredThere() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		start();
		longPress(item(page, 1));
		// Within 5 px of the right edge the workspace starts its timer to turn the page.
		touch(MotionEvent.ACTION_MOVE, new float[] { Launcher.mWorkspace.getWidth() - 5, 300 });
		Thread.sleep(500); // DelayedAction times the page turn with System.currentTimeMillis
		idle(1000);
		Launcher.mWorkspace.computeScroll(); // as the next frame's draw does
		// After the turn the target cells are on the next screen, so cell() must measure that
		// page.
		page = page(PAGE + 1);
		touch(MotionEvent.ACTION_MOVE, cell(2, 1).get());
		touch(MotionEvent.ACTION_UP, cell(2, 1).get());
		idle(600);
		assertEquals("-100 3 2 1", stored(1, "container,screen,cellX,cellY"));
		assertTrue(page.getChildAt(2, 1).isShown());
	}

	@Test
	public void iconHeldOnAFolderGoesIntoIt() throws Exception {
		put(1, 1, -100, 0, 0, 1, 1, 0, -1);
		put(4, 2, -100, 1, 0, 1, 1, 0, -1);
		put(5, 1, 4, 0, 0, 1, 1, 0, -1);
		start();
		drag(item(page, 1), cell(1, 0), true);
		assertEquals("4", stored(1, "container"));
		assertNull(item(page, 1));
		t0 = SystemClock.uptimeMillis();
		// Down and up on the folder's cell is a tap, which opens the folder.
		touch(MotionEvent.ACTION_DOWN, cell(1, 0).get());
		touch(MotionEvent.ACTION_UP, cell(1, 0).get());
		idle(300);
		assertEquals(2, ((ViewGroup) Launcher.mWorkspace.getOpenFolder().findViewById(R.id.folder_content)).getChildCount());
	}

	@Test
	public void drawerAppDroppedOnUninstallAsksToDeleteItsPackage() throws Exception {
		Fixture.install(DrawerTest.cn("mail"), "Mail", 0, 0);
		l = DrawerTest.open("1", 1);
		l.findViewById(R.id.apps_tab_page1).setVisibility(View.GONE); // Robolectric's TabHost puts the tabs over the pages
		l.findViewById(R.id.apps_tab_page2).setVisibility(View.GONE);
		longPress(DrawerTest.icon(l, "Mail"));
		touch(MotionEvent.ACTION_MOVE, center(l.findViewById(R.id.desktop_target_text)));
		idle(500);
		touch(MotionEvent.ACTION_MOVE, deleteBar().get());
		touch(MotionEvent.ACTION_UP, deleteBar().get());
		idle(600);
		Intent delete = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		// Dropping an app from the drawer onto the delete bar asks the system to uninstall its
		// package, rather than deleting a desktop row.
		assertEquals("package:org.drawer.mail", delete.getDataString());
	}

	@Test
	public void leavingTheDrawerEndsUninstallMode() throws Exception {
		DrawerTest.installApps();
		l = DrawerTest.open("0", 4);
		// Long-press and release in the list drawer enters uninstall mode.
		longPress(DrawerTest.icon(l, "Notes"));
		touch(MotionEvent.ACTION_UP, center(DrawerTest.icon(l, "Notes")));
		// Back leaves the drawer, and leaving it must end uninstall mode.
		l.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		l.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(600);
		assertFalse(l.isAllAppsVisible());
		Fixture.openDrawer(l);
		idle(600);
		View mail = DrawerTest.icon(l, "Mail");
		t0 = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, center(mail));
		touch(MotionEvent.ACTION_UP, center(mail));
		idle(100);
		// A plain tap now starts the app instead of asking to uninstall it.
		assertEquals(DrawerTest.cn("mail"), shadowOf(l).getNextStartedActivity().getComponent());
	}
}
