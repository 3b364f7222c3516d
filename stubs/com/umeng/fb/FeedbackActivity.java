// Stand-in for the Umeng feedback screen: email and content fields and a Send button; nothing is sent.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cm.launcher.R;

public class FeedbackActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText email = new EditText(this);
		email.setId(R.id.feedback_email);
		email.setSingleLine(true);
		layout.addView(email);
		EditText content = new EditText(this);
		content.setId(R.id.feedback_content);
		content.setMinLines(4);
		layout.addView(content);
		Button send = new Button(this);
		send.setText("Send");
		send.setOnClickListener(this);
		layout.addView(send);
		setContentView(layout);
		if (a_2.callback != null) {
			a_2.callback.a(this, a_2.userInfo);
		}
	}

	@Override
	public void onClick(View v) {
		if (a_2.callback != null) {
			a_2.callback.a(this);
		}
		finish();
	}
}
