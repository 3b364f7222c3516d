/*
 * Checks the drawer's Widgets tab, adding widgets with and without a set-up screen, widget colour
 * and flipper auto-advance. It reuses a DragDropTest as d for its launcher, fake widget provider,
 * touches and table helpers, and swaps AppWidgetHost for FlipperHost so every widget view holds a
 * two-item AdapterViewFlipper. Widgets come either from dragging a tab entry to a desktop cell or
 * from the add menu's widget row, after which the launcher either starts the provider's set-up
 * screen or stores the widget directly.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.count;
import static com.cm.launcher.Fixture.item;
import static com.cm.launcher.Fixture.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import com.cm.launcher.setting.font.ColorGridAdapter;
import com.cm.launcher.setting.font.WidgetColorChangeActivity;
import com.cm.launcher.widget.time.AiJalmeLioDigitalClockWeather;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The drawer's Widgets tab, a widget's set-up screen, widget colour and auto-advance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = WidgetsTest.FlipperHost.class)
public class WidgetsTest {
	/**
	 * The view id of the flipper each widget view gets, which the auto-advance test gives the
	 * provider as its view to advance.
	 */
	static final int FLIPPER = 4242;

	/** The fake provider's widget shows a flipper of two items. */
	@Implements(AppWidgetHost.class)
	public static class FlipperHost extends DragDropTest.Host {
		@Implementation
		protected AppWidgetHostView createView(Context context, int id, AppWidgetProviderInfo info) {
			AppWidgetHostView view = super.createView(context, id, info);
			AdapterViewFlipper flipper = new AdapterViewFlipper(context);
			flipper.setId(FLIPPER);
			flipper.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
			view.addView(flipper);
			return view;
		}
	}

	/**
	 * d.setUp must run before each test; it builds the shared fixture.
	 */
	final DragDropTest d = new DragDropTest();

	@Before
	public void setUp() {
		d.setUp();
		// Gives the fake provider activity info in this app, labelled Notes, the title the Widgets
		// tab lists it under.
		ActivityInfo info = d.provider.providerInfo = new ActivityInfo();
		info.packageName = "com.cm.launcher";
		info.name = "com.cm.launcher.TestWidget";
		info.nonLocalizedLabel = "Notes";
		info.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
	}

	void openWidgetsTab() {
		// The drawer style is saved before d.start so the launcher reads it when it builds the
		// drawer.
		RuntimeEnvironment.getApplication().getSharedPreferences("launcher.preferences.almostnexus", 0).edit()
				.putString("drawer_style", "1").commit();
		d.start();
		Fixture.openDrawer(d.l);
		// Robolectric's TabHost puts the tabs over the pages and leaves their taps unheard: the tab is chosen as a tap would
		TabHost tabs = (TabHost) d.l.findViewById(R.id.apps_customize_pane);
		tabs.setCurrentTab(1);
		// Hiding the other tab pages keeps them from covering the widgets page.
		tabs.findViewById(R.id.apps_tab_page1).setVisibility(View.GONE);
		tabs.findViewById(R.id.apps_tab_page2).setVisibility(View.GONE);
		// Lets the tab change and layout finish before icons are read.
		DragDropTest.idle(100);
	}

	ArrayList<PagedViewIcon> icons() {
		ArrayList<PagedViewIcon> icons = new ArrayList<PagedViewIcon>();
		DrawerTest.icons(d.l.getAllAppsView(), icons);
		return icons;
	}

	/** Long-presses the entry of the drawer titled so, drags it over the desktop target to the cell, drops it. */
	void dragOut(String title, int x, int y) {
		// Long-presses every entry with that title; each test names a title listed once.
		icons().stream().filter(i -> i.getText().toString().equals(title)).forEach(d::longPress);
		// The drag first passes over the desktop target and waits 500 ms, the step after which the
		// drop can land on a desktop cell.
		d.touch(MotionEvent.ACTION_MOVE, DragDropTest.center(d.l.findViewById(R.id.desktop_target_text)));
		DragDropTest.idle(500);
		d.touch(MotionEvent.ACTION_MOVE, d.cell(x, y).get());
		d.touch(MotionEvent.ACTION_UP, d.cell(x, y).get());
		// 600 ms lets the drop and its animation finish before the table is read.
		DragDropTest.idle(600);
	}

	/** The add menu's widget row, the fake provider picked under the id; what the launcher started next. */
	Intent pickWidget(int id) {
		// Fixes the id the host will allocate, so the test knows which widget id the add menu's
		// pick uses.
		shadowOf(d.l.getAppWidgetHost()).setAppWidgetIdToAllocate(id);
		Intent pick = Fixture.addMenuRow(d.l, 0);
		// Binding the id to the provider stands for the user's pick in the system's widget picker.
		shadowOf(d.awm).bindAppWidgetId(id, d.provider.provider);
		// The picker's result is handed back with the same id, as the system would return it.
		shadowOf(d.l).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		return shadowOf(d.l).getNextStartedActivity();
	}

	@Test
	public void widgetsTabListsWidgetsThatDragToTheCellDroppedOn() {
		openWidgetsTab();
		ArrayList<String> titles = new ArrayList<String>();
		icons().forEach(i -> titles.add(i.getText().toString()));
		// The tab lists the app's own widgets first, then the fake provider's Notes, then Change
		// wallpaper.
		assertEquals("[Switches, Memory clean, Clock, Search, Notes, Change wallpaper]", titles.toString());
		dragOut("Clock", 0, 1);
		// widgetType=5 picks the stored row of the dropped Clock.
		long id = d.idWhere("widgetType=5");
		// Read back as item type 24, desktop container -100, screen 2, cell 0,1 and a span of 4 by
		// 1.
		assertEquals("24 -100 2 0 1 4 1", stored(id, "itemType,container,screen,cellX,cellY,spanX,spanY"));
		assertTrue(d.page.getChildAt(0, 1) instanceof AiJalmeLioDigitalClockWeather);
		// With binding allowed, the drop binds id 70 at once without asking the user.
		shadowOf(d.awm).setAllowedToBindAppWidgets(true);
		shadowOf(d.l.getAppWidgetHost()).setAppWidgetIdToAllocate(70);
		Fixture.openDrawer(d.l);
		dragOut("Notes", 1, 2);
		// Notes is stored as item type 4 with its widget id, at the cell dropped on.
		assertEquals("4 -100 2 1 2", stored(d.idWhere("appWidgetId=70"), "itemType,container,screen,cellX,cellY"));
		assertTrue(d.page.getChildAt(1, 2) instanceof WidgetHostView);
	}

	@Test
	public void providersSetUpScreenComesFirstAndCancelLeavesNothing() {
		// A set-up component on the provider makes the launcher start it before storing the
		// widget.
		d.provider.configure = new ComponentName("com.cm.launcher", "com.cm.launcher.TestWidgetSetUp");
		openWidgetsTab();
		shadowOf(d.awm).setAllowedToBindAppWidgets(true);
		shadowOf(d.l.getAppWidgetHost()).setAppWidgetIdToAllocate(70);
		dragOut("Notes", 1, 2);
		Intent setUp = shadowOf(d.l).getNextStartedActivity();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, setUp.getAction());
		assertEquals(d.provider.configure, setUp.getComponent());
		assertEquals(70, setUp.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Until set-up returns, no widget row is stored.
		assertEquals(0, count("itemType=4"));
		shadowOf(d.l).receiveResult(setUp, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 70));
		// After RESULT_OK, the widget is stored at the cell it was dropped on, 1,2.
		assertEquals("1 2", stored(d.idWhere("appWidgetId=70"), "cellX,cellY"));

		setUp = pickWidget(60);
		// The add menu's path also goes through set-up, carrying the new id 60.
		assertEquals(60, setUp.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Cancelling set-up must delete widget id 60 from the host and store no row, so the count
		// stays at the one widget from before.
		shadowOf(d.l).receiveResult(setUp, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(60), DragDropTest.Host.deleted);
		assertEquals(1, count("itemType=4"));
	}

	@Test
	public void colourChosenShowsOnTheDesktopClockOnReturn() {
		// Puts a row of item type 24 on the desktop (-100) under id 5, spanning 4 cells, for the
		// colour menu to act on.
		d.put(5, 24, -100, 0, 0, 4, 1, 5, -1);
		d.start();
		d.quickAction(item(d.page, 5), R.string.qa_colour);
		Intent colour = shadowOf(d.l).getNextStartedActivity();
		WidgetColorChangeActivity page = Robolectric.buildActivity(WidgetColorChangeActivity.class, colour).setup().get();
		GridView grid = (GridView) page.findViewById(R.id.color_tray);
		// Picks the grid entry at position 7, passing its view, as a tap would.
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
		// The colour is read from the adapter so the check does not depend on the palette's
		// values.
		int chosen = ((ColorGridAdapter) grid.getAdapter()).getColorAt(7);
		page.findViewById(R.id.confirm_button).performClick();
		// The colour page's result is handed to the launcher as the system would on return.
		shadowOf(d.l).receiveResult(colour, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		// The colour is applied after a delay, so the clock text is polled until it shows it.
		assertTrue(Fixture.waitFor(() -> ((TextView) item(d.page, 5).findViewById(R.id.digital_clock)).getCurrentTextColor() == chosen));
	}

	@Test
	public void flipperWidgetAddedOnTheHomeScreenAdvancesAfter20Seconds() {
		// The provider names the flipper as its view to advance.
		d.provider.autoAdvanceViewId = FLIPPER;
		d.start();
		pickWidget(60);
		AdapterViewFlipper flipper = (AdapterViewFlipper) item(d.page, d.idWhere("appWidgetId=60")).findViewById(FLIPPER);
		// At 19 seconds the flipper still shows its first item.
		DragDropTest.idle(19000);
		assertEquals(0, flipper.getDisplayedChild());
		// By 20.5 seconds it has advanced once, to item 1.
		DragDropTest.idle(1500);
		assertEquals(1, flipper.getDisplayedChild());
	}
}
