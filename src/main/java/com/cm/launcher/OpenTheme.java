/*
 * Full-screen, untitled activity showing the open-theme alert. It reads the "from" extra (default
 * 0), hands the set button to OpenThemeClickListener, and sends an analytics event when created.
 * Back press runs ThemeSettings.handleBack before the default handling.
 */
package com.cm.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalmelio.launcher.manager.util.ThemeSettings;

public class OpenTheme extends Activity {
	int fromSource = 0;
	@Override
	public void onBackPressed() {
	    ThemeSettings.handleBack(this, false);
		super.onBackPressed();
	}
    protected void onCreate(Bundle si) {
        super.onCreate(si);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.open_theme_alert);
        try {
        	fromSource = getIntent().getIntExtra("from", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

        Button setBtn = (Button)findViewById(R.id.set_btn);
        setBtn.setOnClickListener(new OpenThemeClickListener(this));
        // Relies on LauncherApplication.onCreate having built the tracker, which happens before
        // any activity is created.
        LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_add", "click", "show_default_theme_dialog", 62L).build());
    }
}
