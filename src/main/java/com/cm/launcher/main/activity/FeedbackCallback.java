/*
 * Implements the com.umeng.fb.c.b callback for OpenFeedBackActivity. The two-argument a sets a
 * hint on the feedback content field and copies a stored email into the email field. The
 * one-argument a reads the email field back and hands it to com.umeng.fb.a_2. The hint depends on
 * the owner activity's intent.
 */
package com.cm.launcher.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cm.launcher.R;

import java.util.HashMap;
import java.util.Map;

final class FeedbackCallback implements com.umeng.fb.c.b{

	private String hint;

	final OpenFeedBackActivity owner;

	public FeedbackCallback(OpenFeedBackActivity owner, String hint) {
		this.owner = owner;
		this.hint = hint;
	}

	@Override
	public final void a(Activity activity, Map map) {
		EditText editemail = (EditText) activity.findViewById(R.id.feedback_email);
		
		EditText editcontent = (EditText) activity.findViewById(R.id.feedback_content);
		Intent intent = owner.getIntent();
		if(intent!=null){
			// A "from" extra equal to "theme" picks the input_detail_suggesion string; any other
			// or missing value uses the constructor hint, and with no intent at all the hint is
			// left as the layout set it.
			String from = intent.getStringExtra("from");
			if(from!=null&&from.equals("theme")){
				editcontent.setHint(owner.getString(R.string.input_detail_suggesion));
			}else{
				editcontent.setHint(hint);
			}
		}
		if (map != null) {
			// Whenever map is non-null it must hold an "email" entry, because toString is called
			// on that entry directly.
			editemail.setText(map.get("email").toString());
		}
	}

	@Override
	public final void a(Activity activity) {
		EditText editemail = (EditText) activity.findViewById(R.id.feedback_email);

		Map map = new HashMap();
		map.put("email", editemail.getText().toString());
		com.umeng.fb.a_2.a(map);
	}
}
