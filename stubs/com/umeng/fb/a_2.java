// Stand-in for the Umeng feedback agent (obfuscated com.umeng.fb.a): opens FeedbackActivity, no network.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class a_2 {
	static com.umeng.fb.c.b callback;
	static Map userInfo;

	/** set-up call before opening; nothing to set up here */
	public static void b() {
	}

	/** Opens the feedback screen. */
	public static void a(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Registers the form callback. */
	public static void a(com.umeng.fb.c.b cb) {
		callback = cb;
	}

	/** Saves the user info that the next form is filled from. */
	public static void a(Map map) {
		userInfo = map;
	}
}
