/*
 * Sets up a ForeignDigMore screen when run. It initializes ThemeHelper, finds and initializes the
 * views, then reads the title and data URL from the launching intent.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;

import com.jalmelio.launcher.manager.util.ThemeHelper;

final class ForeignDigMoreInitTask implements Runnable {
	final ForeignDigMore more;

	ForeignDigMoreInitTask(ForeignDigMore more) {
		this.more = more;
	}

	@Override
	public void run() {
		// Any exception during setup is only printed, so the screen can be left partly
		// initialized.
		try {
			ThemeHelper.init(more);
			ForeignDigMore.findViews(this.more);
			ForeignDigMore.initViews(this.more);

			Intent intent = this.more.getIntent();
			// The URL is stored on the activity even when null, and the retry listener reloads
			// from this same field.
			this.more.dataUrl = intent.getStringExtra("data");
			String title = intent.getStringExtra("title");
			if (title != null && !title.equals("")) {
				this.more.titleText.setText(title);
			}
			// Nothing loads when the "data" extra is missing or empty; otherwise loadPage runs
			// with 0 and 1.
			if (this.more.dataUrl != null && !this.more.dataUrl.equals("")) {
				ForeignDigMore.loadPage(this.more,
						this.more.dataUrl, 0, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
