// Stand-in for the Umeng feedback screen: email and content fields and a Send button, which posts them
// (contact=...&content=..., form-encoded) to the feedback host, http://feedback.example/feedback.
package com.umeng.fb;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cm.launcher.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		final String body = "contact=" + Uri.encode(((EditText) findViewById(R.id.feedback_email)).getText().toString())
				+ "&content=" + Uri.encode(((EditText) findViewById(R.id.feedback_content)).getText().toString());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL("http://feedback.example/feedback").openConnection();
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
					conn.getResponseCode();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
		finish();
	}
}
