/*
 * Two-tab settings screen: a LocalActivityManager starts two preference activities, and their
 * window decor views become the two pages of a ViewPager, switched by swiping or by tapping the
 * tab labels. Tab highlighting swaps white and yellow text between the two labels. Lifecycle
 * events send a broadcast carrying a tab index under WHICH, and a receiver for the settings finish
 * action is registered in onCreate and unregistered in onDestroy.
 */
package com.cm.launcher.preference;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cm.launcher.R;
import com.cm.launcher.resolver.ResolverHelper;

import java.util.ArrayList;
import java.util.List;

public class JalmeLioSettingsActivity extends Activity {

	private List pageViews;
	ViewPager pager;
	TextView tabLeftView;
	TextView tabRightView;
	int savedTab;
	private FinishReceiver finishReceiver = null;
	int lastTab;
	private int currentTab = 0;
	private LocalActivityManager activityManager = null;

	/**
	 * Starts the child activity under the given id in the local manager and returns its decor
	 * view, so the child's content is shown inside this activity's pager.
	 */
	private View startTabActivity(String id, Intent intent) {
		Window window = this.activityManager.startActivity(id,
				intent);
		return window.getDecorView();
	}

	final void highlightLeftTab() {
		this.tabLeftView.setTextColor(Color.WHITE);
		this.tabRightView.setTextColor(getResources().getColor(
				R.color.yellow_txt));
	}

	private void broadcastTabSwitch(int tab) {
		Intent intent = new Intent("com.jalmelio.action.defalut.desktop");
		intent.putExtra("WHICH", tab);
		sendBroadcast(intent);
	}

	// Highlights the right tab.
	static void highlightRightTab(JalmeLioSettingsActivity activity) {
		activity.tabLeftView.setTextColor(activity.getResources().getColor(
				R.color.yellow_txt));
		activity.tabRightView.setTextColor(Color.WHITE);
	}

	/**
	 * Every back key event is consumed here and finishes the screen, so children never see it.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 56 triggers the broadcast, with WHICH set to 0; other results just go
		// to the superclass.
		if (requestCode == 56) {
			broadcastTabSwitch(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.jalmelio_setting_main);
		// dispatchCreate has to run before any child is started; the true flag keeps the manager
		// in single mode, with one child in the started state at a time.
		this.activityManager = new LocalActivityManager(this, true);
		this.activityManager.dispatchCreate(bundle);
		finishReceiver = new FinishReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalmelio.action.settings.finish");
		registerReceiver(finishReceiver, filter, RECEIVER_NOT_EXPORTED);
		tabLeftView = (TextView) findViewById(R.id.tabLeft);
		tabRightView = (TextView) findViewById(R.id.tabRight);
		tabLeftView.setOnClickListener(new PageClickListener(this, 0));
		tabRightView.setOnClickListener(new PageClickListener(this, 1));
		pager = (ViewPager) findViewById(R.id.asv_MainviewPager);
		// Page order matters: index 0 is the desktop settings and index 1 the main menu settings,
		// matching the indices given to the two PageClickListener instances above.
		pageViews = new ArrayList();
		Intent intent = new Intent(this, JalmeLioDeskTopSettingPreference.class);
		View view = startTabActivity("A", intent);
		pageViews.add(view);
		Intent intentMainMenu = new Intent(this,
				JalmeLioMainMenuSettingPreference.class);
		View view2 = startTabActivity("B", intentMainMenu);
		pageViews.add(view2);
		ListPagerAdapter pageAdapter = new ListPagerAdapter(pageViews);
		pager.setAdapter(pageAdapter);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		// A missing SETTING extra reads as 0 and keeps the left tab; any other value goes through
		// the same click path as tapping the right tab.
		if (getIntent().getIntExtra("SETTING", 0) == 0) {
			highlightLeftTab();
		} else {
			tabRightView.performClick();
		}
	}

	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		// Passing isFinishing lets the manager destroy the hosted child activities together with
		// this one.
		activityManager.dispatchDestroy(isFinishing());

		super.onDestroy();
	}

	/**
	 * onRestart and onStop both broadcast WHICH 1.
	 */
	protected void onRestart() {
		broadcastTabSwitch(1);
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		if (ResolverHelper.isShowWindowEnabled(this))
			sendBroadcast(new Intent("com.cm.action.MY_RESOLVER"));
	}

	protected void onStop() {
		broadcastTabSwitch(1);
		super.onStop();
	}

}
