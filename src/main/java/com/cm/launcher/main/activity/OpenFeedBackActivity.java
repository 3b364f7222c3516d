/*
 * Activity that loads the input_detail_suggestion hint on creation. It then calls
 * com.umeng.fb.a_2's b, passes itself to a, and passes a FeedbackCallback carrying that hint, in
 * that order. Because it finishes in both onPause and onStop, it ends whenever it leaves the
 * foreground.
 */
package com.cm.launcher.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.Logger;

public class OpenFeedBackActivity extends Activity{
	
	private Context context;
	private Dialog dialog = null;
	private boolean dismissed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("xx", "ddddd======");
		context = this;
		String hint = context.getResources().getString(R.string.input_detail_suggestion);
		com.umeng.fb.a_2.b();
		com.umeng.fb.a_2.a(context);
		com.umeng.fb.a_2.a(new FeedbackCallback(this, hint));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
	
}
