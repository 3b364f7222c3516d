/*
 * Tests the app-name size and colour settings and the widget colour page. home seeds a "Mail"
 * shortcut and starts the launcher. Each settings activity is started through start with a
 * widgetViewType extra, then changed and confirmed. title cycles the launcher from pause to resume
 * before the shortcut title is checked. Stored values are read through AppPrefs, and px turns sp
 * sizes into the pixel sizes that TextView reports.
 */
package com.cm.launcher.setting.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.cm.launcher.Fixture;
import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.util.ExcludedPackages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** App-name size and colour, and the colour of the built-in widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class FontSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A running home screen with one shortcut, "Mail", on its first page. */
	private ActivityController<Launcher> home() {
		// A row for Mail in container -100 at screen 0, which the launcher shows as the first
		// child of page 0.
		Fixture.row(1, 1, -100, 0, 0, 0, "Mail");
		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		// Gives the launcher time to lay out its pages before tests look at page 0.
		Fixture.settle(50);
		return home;
	}

	/** The title of the shortcut, after the home screen came back to the front. */
	private static TextView title(ActivityController<Launcher> home) {
		// A full pause-to-resume cycle, as when returning from a settings page, gives the launcher
		// the chance to apply changed settings.
		home.pause().stop().restart().start().resume();
		Fixture.settle(50);
		return (TextView) Fixture.page(0).getChildAt(0);
	}

	private <T extends Activity> T start(Class<T> type, int widgetType) {
		// widgetViewType picks what the page previews: 0 for the app-name pages, and 1, 5 or 21
		// for the widget page.
		return Robolectric.buildActivity(type, new Intent(app, type).putExtra("widgetViewType", widgetType)).setup().get();
	}

	/** A tap on the cell of the colour grid. */
	private static int pick(GridView grid, int position) {
		// The cell view comes from the adapter, so the click listener gets a real view; the colour
		// at that position is returned for comparison.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return ((ColorGridAdapter) grid.getAdapter()).getColorAt(position);
	}

	private float px(float sp) {
		// getTextSize is in pixels, so sp values are converted with this configuration's display
		// metrics before comparing.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app.getResources().getDisplayMetrics());
	}

	@Test
	public void appNameSizeIsPreviewedStoredAndShownOnTheHomeScreen() throws Exception {
		ActivityController<Launcher> home = home();
		FontSizeSettingsActivity size = start(FontSizeSettingsActivity.class, 0);
		// The big option previews 16 sp before anything is stored; confirm then stores 16 and
		// finishes.
		size.findViewById(R.id.big).performClick();
		assertEquals(px(16), size.previewText1.getTextSize(), 0.01);
		size.findViewById(R.id.confirm).performClick();
		assertTrue(size.isFinishing());
		assertEquals(16, AppPrefs.getFontSize(app), 0);
		// Once the launcher has resumed, the shortcut title uses the stored size.
		assertEquals(px(16), title(home).getTextSize(), 0.01);
	}

	@Test
	public void appNameColourIsPreviewedStoredAndReset() throws Exception {
		ActivityController<Launcher> home = home();
		FontColorSettingsActivity colour = start(FontColorSettingsActivity.class, 0);
		// On confirm, cell 31's position and colour are stored, and the colour is also stored
		// under the search key.
		int red = pick((GridView) colour.findViewById(R.id.color_grid), 31);
		assertEquals(red, colour.previewText2.getCurrentTextColor());
		colour.findViewById(R.id.confirm).performClick();
		assertEquals(31, AppPrefs.getInt(app, "selected_position"));
		assertEquals(red, AppPrefs.getInt(app, "selected_color"));
		assertEquals(red, AppPrefs.getInt(app, "search_selected_color"));
		assertEquals(red, title(home).getCurrentTextColor());
		// Reset on a fresh page sets the stored position to -1 and returns the title to the
		// default text colour.
		start(FontColorSettingsActivity.class, 0).findViewById(R.id.reset).performClick();
		assertEquals(-1, AppPrefs.getInt(app, "selected_position"));
		assertEquals(ExcludedPackages.getDefaultTextColor(app), title(home).getCurrentTextColor());
	}

	@Test
	public void widgetColourIsPreviewedAndStoredForSwitchClockAndSearch() {
		// keys[i] is the preference prefix for widget type types[i]: switch for 1, digit for 5,
		// search for 21.
		String[] keys = { "switch", "digit", "search" };
		int[] types = { 1, 5, 21 };
		for (int i = 0; i < types.length; i++) {
			WidgetColorChangeActivity page = start(WidgetColorChangeActivity.class, types[i]);
			int colour = pick((GridView) page.findViewById(R.id.color_tray), 7);
			if (types[i] == 1) {
				// The switch preview tints its toggle image with SRC_IN instead of colouring text.
				ImageView toggle = (ImageView) ((ViewGroup) page.findViewById(R.id.switcher)).getChildAt(0);
				assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN), toggle.getColorFilter());
			} else {
				TextView preview = types[i] == 5 ? (TextView) page.findViewById(R.id.digital_clock)
						: (TextView) ((ViewGroup) page.findViewById(R.id.search_apps_container)).getChildAt(0);
				assertEquals(colour, preview.getCurrentTextColor());
			}
			page.findViewById(R.id.confirm_button).performClick();
			assertEquals(colour, AppPrefs.getInt(app, keys[i] + "_selected_color"));
			assertEquals(7, AppPrefs.getInt(app, keys[i] + "_selected_position"));
			// The result Intent hands the widget type back to the caller.
			assertEquals(types[i], shadowOf(page).getResultIntent().getIntExtra("widgetViewType", 0));
		}
	}

	@Test
	public void cancelOrHomeKeyLeavesTheWidgetColour() {
		WidgetColorChangeActivity page = start(WidgetColorChangeActivity.class, 5);
		// A pick followed by cancel stores nothing.
		pick((GridView) page.findViewById(R.id.color_tray), 7);
		page.findViewById(R.id.cancel_button).performClick();
		page = start(WidgetColorChangeActivity.class, 5);
		pick((GridView) page.findViewById(R.id.color_tray), 8);
		// ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey, as the home key sends, finishes the
		// page without storing the pick.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		ShadowLooper.idleMainLooper();
		assertTrue(page.isFinishing());
		// Neither pick was stored: the position stays -1 and a new page still previews white.
		assertEquals(-1, AppPrefs.getInt(app, "digit_selected_position"));
		assertEquals(Color.WHITE, ((TextView) start(WidgetColorChangeActivity.class, 5).findViewById(R.id.digital_clock)).getCurrentTextColor());
	}
}
