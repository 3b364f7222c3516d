/*
 * Robolectric tests for the default-home prompt and the launcher's own home chooser. setUp
 * registers a second exported activity with a home filter, so the package manager resolves two
 * home apps, and only then builds the launcher through Fixture. answerPrompt sends the launcher's
 * prompt broadcast and clicks one of its buttons. The agreeing tests then build the started
 * chooser from the returned Intent and reach its views through choices and tip. preferredHomes
 * reads back what the chooser saved as the preferred home.
 */
package com.cm.launcher.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import com.cm.launcher.Fixture;
import com.cm.launcher.Launcher;
import com.cm.launcher.LauncherApplication;
import com.cm.launcher.main.ui.CustomDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The default home app prompt and the app's own home chooser. */
@RunWith(RobolectricTestRunner.class)
public class ResolverTest {
    /**
     * Built fresh in setUp for each test, after otherHome is registered with the package manager.
     */
    private Launcher launcher;
    /**
     * A second home activity; together with the launcher it makes the two entries that the chooser
     * tests count.
     */
    private final ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");

    @Before
    public void setUp() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // addActivityIfNotPresent returns the registered ActivityInfo, so the label and export
        // flag set next reach the entry the chooser later resolves.
        ActivityInfo info = shadowOf(pm).addActivityIfNotPresent(otherHome);
        info.nonLocalizedLabel = "Other home";
        info.exported = true;
        // The filter carries ACTION_MAIN with both the HOME and DEFAULT categories, so a home
        // Intent resolves to otherHome as well as to the launcher.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(otherHome, home);
        // Built last, so the launcher starts with both home activities already registered.
        launcher = Fixture.launcher();
    }

    /** The launcher's prompt (broadcast "com.cm.default"); agree or deny. */
    private Intent answerPrompt(boolean agree) {
        // The broadcast is limited to the launcher's package; idling the main looper lets the
        // receiver run and show the dialog before it is looked up.
        launcher.sendBroadcast(new Intent("com.cm.default").setPackage(launcher.getPackageName()));
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the newest dialog, so the cast assumes the prompt is the last
        // one opened.
        CustomDialog prompt = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        (agree ? prompt.positiveButton : prompt.negativeButton).performClick();
        // Either button must dismiss the prompt.
        assertFalse(prompt.isShowing());
        // Returns the Intent the button started, or null if nothing was started, which
        // denyingOnlyClosesThePrompt relies on.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The chooser's grid or list: the second view of its layout. */
    private static AdapterView<?> choices(Activity chooser) {
        // The content view's first child is the chooser's LinearLayout; index 1 assumes the
        // adapter view is its second child.
        LinearLayout root = (LinearLayout) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        return (AdapterView<?>) root.getChildAt(1);
    }

    /** The tip under the launcher's entry, in a window of its own, once it has faded in. */
    private static TextView tip(Activity chooser) {
        // The shadow window manager records every view added to a window; the tip is taken as the
        // last one added, a ViewGroup whose first child is the TextView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(chooser.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView tip = (TextView) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        // Advancing the main looper by one second runs the fade-in; the visibility check fails if
        // the tip is not visible by then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, tip.getVisibility());
        return tip;
    }

    private List<ComponentName> preferredHomes() {
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> names = new ArrayList<>();
        // With a null package name, getPreferredActivities fills filters and names in parallel for
        // all packages; only the names are returned.
        launcher.getPackageManager().getPreferredActivities(filters, names, null);
        return names;
    }

    @Test
    public void agreeingOpensTheChooserWhichListsHomeAppsAndMakesTheChosenDefault() {
        // Agreeing must start ResolverActivity with CATEGORY_HOME and switch the show-window
        // setting on.
        Intent open = answerPrompt(true);
        assertEquals(ResolverActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ResolverHelper.isShowWindowEnabled(launcher));

        // The chooser is built from that same Intent, so it resolves home activities as if it had
        // been started normally.
        ResolverActivity chooser = Robolectric.buildActivity(ResolverActivity.class, open).setup().get();
        // The tip's text ends with the always button's label.
        assertTrue(tip(chooser).getText().toString().endsWith(chooser.mAlwaysButton.getText().toString()));
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < chooser.mAdapter.getCount(); i++) {
            listed.add(chooser.mAdapter.getResolveInfo(i).activityInfo.name);
        }
        // Exactly two homes, the launcher and otherHome; their order isn't fixed, so the index of
        // otherHome is looked up.
        assertEquals(2, listed.size());
        assertTrue(listed.contains(Launcher.class.getName()));
        int other = listed.indexOf(otherHome.getClassName());
        // The always button stays disabled until an entry is tapped.
        assertFalse(chooser.mAlwaysButton.isEnabled());
        // Passing other as both position and id selects otherHome without a real child view.
        choices(chooser).performItemClick(null, other, other);
        chooser.mAlwaysButton.performClick();
        // Always starts the chosen home, finishes the chooser and leaves otherHome as the only
        // preferred home.
        assertEquals(otherHome, shadowOf(chooser).getNextStartedActivity().getComponent());
        assertTrue(chooser.isFinishing());
        assertEquals(List.of(otherHome), preferredHomes());
    }

    @Test
    public void belowApi16TheListChooserStartsTheTappedHomeOnce() {
        // With sIsShow16 cleared, the prompt opens ResolverListActivity instead of
        // ResolverActivity.
        LauncherApplication.sIsShow16 = false;
        Intent open = answerPrompt(true);
        assertEquals(ResolverListActivity.class.getName(), open.getComponent().getClassName());
        ResolverListActivity chooser = Robolectric.buildActivity(ResolverListActivity.class, open).setup().get();
        assertTrue(tip(chooser).getText().toString().endsWith(chooser.mAlwaysCheck.getText().toString()));
        AdapterView<?> list = choices(chooser);
        ResolverListAdapter adapter = (ResolverListAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Whichever index does not hold otherHome holds the launcher.
        int other = otherHome.equals(adapter.getIntent(0).getComponent()) ? 0 : 1;
        assertEquals(otherHome, adapter.getIntent(other).getComponent());
        // A single tap starts the home directly, unlike the grid chooser, which waits for always.
        list.performItemClick(null, other, other);
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(otherHome, started.getComponent());
        assertTrue(Intent.ACTION_MAIN.equals(started.getAction()) && started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(chooser.isFinishing());
        // The tap records no preferred activity.
        assertTrue(preferredHomes().isEmpty());
    }

    @Test
    public void denyingOnlyClosesThePrompt() {
        // Denying starts nothing and leaves show-window disabled.
        assertNull(answerPrompt(false));
        assertFalse(ResolverHelper.isShowWindowEnabled(launcher));
    }
}
