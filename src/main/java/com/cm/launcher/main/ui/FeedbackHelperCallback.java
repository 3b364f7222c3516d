/*
 * A com.umeng.fb.c.b callback for FeedbackHelper. The two-argument a always sets the constructor
 * hint on the content field and, when map is non-null, copies its "email" entry into the email
 * field. The one-argument a collects the email field's text into a new map under "email" and
 * passes it to com.umeng.fb.a_2.
 */
package com.cm.launcher.main.ui;

import android.app.Activity;
import android.widget.EditText;

import com.cm.launcher.R;

import java.util.HashMap;
import java.util.Map;

final class FeedbackHelperCallback implements com.umeng.fb.c.b{

	private String hint;

	final FeedbackHelper feedbackHelper;

	public FeedbackHelperCallback(FeedbackHelper feedbackHelper, String hint) {
		this.feedbackHelper = feedbackHelper;
		this.hint = hint;
	}

	@Override
	public final void a(Activity acitvity, Map map) {

		EditText editemail = (EditText) acitvity.findViewById(R.id.feedback_email);
		
		EditText editcontent = (EditText) acitvity.findViewById(R.id.feedback_content);
		editcontent.setHint(hint);

		if (map != null) {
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
