/*
 * Acts only as a trampoline: it starts ForeignMainActivity and finishes at once, so it never stays
 * on the back stack.
 */
package com.jalmelio.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmelio.launcher.manager.activity.ForeignMainActivity;

/**
 * Entry of the theme store from the add menu, the guide and the app list: opens the store.
 */
public class ActivityMarket_main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, ForeignMainActivity.class));
		finish();
	}
}
