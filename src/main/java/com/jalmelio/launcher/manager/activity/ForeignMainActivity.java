/*
 * Hosts a three-page theme pager under a header of three tabs (featured, hot, new), with a logo
 * and two buttons. onCreate only sets the layout. The first time the window gains focus, it posts
 * a ForeignMainInitTask 100 ms later. initSession and initViews are static helpers that fill this
 * activity's fields and the shared static state. initViews builds the fragments and the adapter,
 * picks the opening page from fromTag or a stored preference, and wires tab clicks and page
 * changes to listeners. Each select method recolors the three tabs and sends analytics events, and
 * sessionKey is shared with ForeignSingerActivity, which fills it itself if it is still null.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.util.PrefsHelper;
import com.jalmelio.launcher.manager.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class ForeignMainActivity extends FragmentActivity {

	TextView newTab;
	RelativeLayout featuredContainer;
	
	LinearLayout hotContainer;
	LinearLayout newContainer;
	ViewPager viewPager;
	ForeignSingerActivity singerFragment;
	ThemeListFragment digestFragment;
	FeaturedFragment featuredFragment;
	public static int tabMode = 0;
	
	LinearLayout rootLayout;
	ImageView logoImage;
	/**
	 * Starts true and only ever turns false, in initViews or onResume, once shouldShowLogo says
	 * no; nothing shown here makes the logo visible again after that.
	 */
	Boolean showLogo = true;
	ArrayList fragments;
	/**
	 * Only the value 1 changes behaviour in initViews: it forces page 2 with the hot tab and skips
	 * the stored start-tab preference.
	 */
	int fromTag = 0;
	TextView featuredTab;
	TextView hotTab;
	public static NotificationManager notificationManager = null;
	public static List pendingItems = new ArrayList();
	public static Boolean flagPending = false;
	/**
	 * Static, so one value serves the whole process: initSession sets it, and
	 * ForeignSingerActivity.loadDigest appends it to the fallback digest URL, fetching it itself
	 * when it is still null.
	 */
	public static String sessionKey = null;
	public static String channelId = null;
	public static Boolean isFirstLaunch = true;
	public static int defaultTab = 2;
	
	/**
	 * Runs the three ThemeHelper setup calls in this order, the middle one with the application
	 * context rather than the activity, and only then reads sessionKey from getUrlParams.
	 */
	static void initSession(ForeignMainActivity activity){
		DebugLog.debug("onresume", "------ onCreate------ ======= ");
		ThemeHelper.prepare(activity);
		ThemeHelper.init(activity.getApplicationContext());
		ThemeHelper.setup(activity);
		sessionKey = ThemeHelper.getUrlParams(activity);
	}
	
	/**
	 * Needs setContentView to have run, since every lookup here reads the theme_manager_v1 layout;
	 * until this runs the tab, container and logo fields are null, and the select methods
	 * dereference them without checks.
	 */
	static void initViews(ForeignMainActivity activity){
		Button localButton = (Button)activity.findViewById(R.id.local_button);
		Button actionButton = (Button)activity.findViewById(R.id.theme_action_button);
		FrameLayout localButtonFrame = (FrameLayout)activity.findViewById(R.id.local_button_frame);
		activity.logoImage = (ImageView)activity.findViewById(R.id.theme_logo);
		activity.featuredTab = (TextView)activity.findViewById(R.id.tab_featured);
		activity.hotTab = (TextView)activity.findViewById(R.id.tab_hot);
		activity.newTab = (TextView)activity.findViewById(R.id.tab_new);
		activity.featuredContainer = (RelativeLayout)activity.findViewById(R.id.tab_featured_container);
		activity.hotContainer = (LinearLayout)activity.findViewById(R.id.tab_hot_container);
		activity.newContainer = (LinearLayout)activity.findViewById(R.id.tab_new_container);
		if(!ThemeHelper.shouldShowLogo(activity)){
			activity.logoImage.setVisibility(View.GONE);
			activity.showLogo = false;
		}
		localButton.setOnClickListener(activity.clickListener);
		localButtonFrame.setOnClickListener(activity.clickListener);
		activity.viewPager = (ViewPager)activity.findViewById(R.id.theme_pager);
		// Fragments are added in a fixed order, featured, singer, digest; the singer fragment gets
		// a "from" argument of 0 and the digest fragment gets 1.
		activity.fragments = new ArrayList();
		activity.featuredFragment = new FeaturedFragment();
		activity.fragments.add(activity.featuredFragment);
		activity.singerFragment = new ForeignSingerActivity();
		activity.singerFragment.setUserVisibleHint(true);
		Bundle singerArgs = new Bundle();
		singerArgs.putInt("from", 0);
		activity.singerFragment.setArguments(singerArgs);
		activity.fragments.add(activity.singerFragment);
		activity.digestFragment = new ThemeListFragment();
		Bundle digestArgs = new Bundle();
		digestArgs.putInt("from", 1);
		activity.digestFragment.setArguments(digestArgs);
		activity.fragments.add(activity.digestFragment);
		ThemePagerAdapter adapter = new ThemePagerAdapter(activity, activity.getSupportFragmentManager());
		activity.viewPager.setAdapter(adapter);
		// A limit of 3 on each side is more than three pages need, so the pager keeps all three
		// fragments alive instead of destroying the off-screen ones.
		activity.viewPager.setOffscreenPageLimit(3);
		DebugLog.debug("jalmelio", "notificationForNewUser fromTag = " + activity.fromTag);
		// Each branch sets the page and the tab highlight together because the page-change
		// listener is only attached at the end, so setCurrentItem here would not update the tabs
		// on its own: page 2 goes with the hot tab, 1 with featured and 0 with new.
		if(activity.fromTag == 1){
			DebugLog.debug("jalmelio", "notificationForNewUser comefromPushSpecial");
			activity.viewPager.setCurrentItem(2);
			activity.selectHotTab();
			LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
					"ui_enent",
					"open",
					"push_into_hotTheme",
					94l).build());
		}
		else{
			DebugLog.debug("jalmelio", "notificationForNewUser from other");
			// For new users the "new_user" preference decides: "digest" opens page 1, "new" opens
			// page 0, and null, "hot" or any other value opens page 2.
			if(ThemeHelper.isNewUser(activity)){
				String startTab = PrefsHelper.getString("new_user", activity);
				if(startTab != null && startTab.equals("digest")){
					activity.viewPager.setCurrentItem(1);
					activity.selectFeaturedTab();
				}
				else if(startTab != null && startTab.equals("new")){
					activity.viewPager.setCurrentItem(0);
					activity.selectNewTab();
				}
				else{
					// "hot" and any other value open the hot tab
					if(startTab != null){
						startTab.equals("hot");
					}
					activity.viewPager.setCurrentItem(2);
					activity.selectHotTab();
				}
				LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
						"ui_set",
						"click",
						"NNewUser_IntoTheme",
						111l).build());
			}
			else{
				String startTab = PrefsHelper.getString("old_user", activity);
				if(startTab != null && startTab.equals("digest")){
					activity.viewPager.setCurrentItem(1);
					activity.selectFeaturedTab();
				}
				else if(startTab != null && startTab.equals("new") || startTab == null || !startTab.equals("hot")){
					activity.viewPager.setCurrentItem(0);
					activity.selectNewTab();
				}
				else{
					activity.viewPager.setCurrentItem(2);
					activity.selectHotTab();
				}
			}
		}
		activity.viewPager.setOnPageChangeListener(new TabPageChangeListener(activity));
		// Each tab container gets a listener holding this activity, and the action button gets its
		// own; the two local-button views share clickListener.
		activity.featuredContainer.setOnClickListener(new FeaturedTabClickListener(activity));
		activity.hotContainer.setOnClickListener(new HotTabClickListener(activity));
		activity.newContainer.setOnClickListener(new NewTabClickListener(activity));
		actionButton.setOnClickListener(new ActionButtonClickListener(activity));
		// Registers this activity under the key "MainActivity"; ForeignSingerActivity registers
		// its host activity again under its own key.
		SessionManager.getInstance().addActivity("MainActivity", activity);
		// Passing 0, 0 turns off the enter and exit transition animations; onPause and onResume do
		// the same.
		activity.overridePendingTransition(0, 0);
	}
	
	/**
	 * Highlights the hot tab and resets the other two, then logs events. The first-browse flag is
	 * cleared before its event is sent, so that event goes out only while the stored flag is still
	 * true.
	 */
	final void selectHotTab(){
		featuredTab.setTextColor(getResources().getColor(R.color.title_text));
		featuredTab.setBackgroundResource(R.color.title_bg);
		
		hotTab.setTextColor(getResources().getColor(R.color.title_pressed_text));
		hotTab.setBackgroundResource(R.drawable.launcher_manager_topbar_bg_selected);
		
		newTab.setTextColor(getResources().getColor(R.color.title_text));
		newTab.setBackgroundResource(R.color.title_bg);
		
        LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
                "ui_event",
                "click",
                "newt_open_hot_118",
                51l).build());
        if(ThemeHelper.isNewUser(this)){
        	LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
        			"ui_set",
        			"click",
        			"Chot_total_newvisitor_118",
        			152l).build());
        }
        if(PrefsHelper.isFirstHotBrowse(this)){
            PrefsHelper.setFirstHotBrowse(false, this);
            LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
                    "ui_set",
                    "click",
                    "Chot_total_browse_118",
                    143l).build());
        }
	}
	
	/**
	 * Same pattern as selectHotTab, for the new tab, with its own first-browse flag.
	 */
	final void selectNewTab(){
		featuredTab.setTextColor(getResources().getColor(R.color.title_text));
		featuredTab.setBackgroundResource(R.color.title_bg);
		
		hotTab.setTextColor(getResources().getColor(R.color.title_text));
		hotTab.setBackgroundResource(R.color.title_bg);
		
		newTab.setTextColor(getResources().getColor(R.color.title_pressed_text));
		newTab.setBackgroundResource(R.drawable.launcher_manager_topbar_bg_selected);
		
        LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
                "ui_event",
                "click",
                "newt_open_new_118",
                87l).build());
        if(ThemeHelper.isNewUser(this)){
        	LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
        			"ui_set",
        			"click",
        			"Cnew_total_newvisitor_118",
        			150l).build());
        }
        if(PrefsHelper.isFirstNewBrowse(this)){
            PrefsHelper.setFirstNewBrowse(false, this);
            LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
                    "ui_set",
                    "click",
                    "Cnew_total_browse_118",
                    141l).build());
        }
	}
	
	/**
	 * Unlike the other two, has no first-browse event; only the generic event and, for new users,
	 * the new-visitor event are sent.
	 */
	final  void selectFeaturedTab(){
		
		featuredTab.setTextColor(getResources().getColor(R.color.title_pressed_text));
		featuredTab.setBackgroundResource(R.drawable.launcher_manager_topbar_bg_selected);
		
		hotTab.setTextColor(getResources().getColor(R.color.title_text));
		hotTab.setBackgroundResource(R.color.title_bg);
		
		newTab.setTextColor(getResources().getColor(R.color.title_text));
		newTab.setBackgroundResource(R.color.title_bg);
		
        LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
                "ui_event",
                "click",
                "newt_open_featured_118",
                50l).build());
        
        if(ThemeHelper.isNewUser(this)){
        	LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent(
        			"ui_set",
        			"click",
        			"Cfeature_total_newvisitor_118",
        			151l).build());
        }
        
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_manager_v1);
        // Only rootLayout is looked up here; the other views wait for initViews.
        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
             // Back goes to ThemeHelper.handleBack, and its exceptions are only printed. Other keys
             // (volume, menu) get the default handling.
             if(keyCode==KeyEvent.KEYCODE_BACK)
             {
            	 try {
						ThemeHelper.handleBack(this);	
				} catch (Exception e) {
					e.printStackTrace();
				}
             }
              // Back always returns true, so the default back handling in super is skipped even
              // when handleBack throws; other keys fall through to super.
              return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.overridePendingTransition(0, 0);
    }
    @Override
    protected void onResume() {
        super.onResume();

        DebugLog.info("xx", "main==========onResume=========");
        this.overridePendingTransition(0, 0);
        
		// Rechecks on each resume in case shouldShowLogo has changed. The null check covers a
		// resume that comes before initViews has set logoImage.
		if(showLogo && ThemeHelper.shouldShowLogo(this)==false){
			if(logoImage!=null){
				logoImage.setVisibility(View.GONE);
				showLogo = false;
			}
		}
		
		
    }
    /**
     * Built during construction, before onCreate, with this activity; initViews attaches it to
     * both local-button views.
     */
    View.OnClickListener clickListener = new ForeignMainClickListener(this);
    
    
    /**
     * Lets the delayed init task be posted only on the first focus gain of this instance; later
     * focus changes do nothing.
     */
    private boolean focusHandled = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && !focusHandled) {
            focusHandled = true;
           
            // The Handler is created on the calling UI thread, so ForeignMainInitTask runs there
            // about 100 ms after the window first has focus.
            new Handler().postDelayed(new ForeignMainInitTask(this),100);
        }
    }

}
