/*
 * Stores the given context, then calls com.umeng.fb.a_2's b, a with that context, and a with a
 * FeedbackHelperCallback carrying the hint, in that order.
 */
package com.cm.launcher.main.ui;

import android.app.Dialog;
import android.content.Context;

public final class FeedbackHelper {
	
	private Context context = null;
	private Dialog dialog = null;
	
	public final void startFeedback(Context context, String hint) {
		this.context = context;
		com.umeng.fb.a_2.b();
		com.umeng.fb.a_2.a(context);
		com.umeng.fb.a_2.a(new FeedbackHelperCallback(this, hint));
	}
}
