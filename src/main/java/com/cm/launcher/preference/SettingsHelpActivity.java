/*
 * Shows a help page in a WebView under a title bar, with URL and title taken from the intent
 * extras help_url and help_title. onCreate binds the views, wires the close image to finish,
 * enables JavaScript, then starts LoadHelpUrlTask and installs HelpWebViewClient.
 */
package com.cm.launcher.preference;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.R;

public class SettingsHelpActivity extends Activity implements View.OnClickListener {
	String helpUrl = null;
	private String helpTitle = null;
	private ImageView closeButton = null;
	private TextView titleView = null;
	WebView helpWebView;
	private LinearLayout container;

	public void onClick(View v) {
		// Only the close image finishes; other clicks are ignored.
		if (v.getId() == R.id.help_close) {
			finish();
		}
	}

	@SuppressWarnings(value = { "deprecation" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_help);
		// getStringExtra returns null when the extra is absent.
		this.helpUrl = getIntent().getStringExtra("help_url");
		this.helpTitle = getIntent().getStringExtra("help_title");
		this.helpWebView = (WebView) findViewById(R.id.help_web);
		this.closeButton = (ImageView) findViewById(R.id.help_close);
		this.titleView = (TextView) findViewById(R.id.help_title);
		this.titleView.setText(this.helpTitle);
		this.closeButton.setOnClickListener(this);
		this.container = ( LinearLayout ) findViewById(R.id.webviewcontainer);
		WebSettings mWebSettings = this.helpWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);//设置WebView支持JavaScript
		// The task is created after helpUrl and helpWebView are assigned, so both are already set
		// on the activity it receives.
		new LoadHelpUrlTask(this).execute(new Void[0]);
		this.helpWebView.setWebViewClient(new HelpWebViewClient(this));
	}
}
