/*
 * Handles a click on ForeignDigMore's failed-load display. Offline, it shows a toast and leaves
 * the error state as it is. Online, it shows the progress bar and hides the error text and icon.
 * In load mode 1 it then reloads the stored data URL.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.util.ThemeHelper;

final class ForeignDigMoreRetryListener implements View.OnClickListener {
	final ForeignDigMore more;
	private final ProgressBar progressBar;
	private final TextView errorText;
	private final ImageView errorIcon;

	ForeignDigMoreRetryListener(ForeignDigMore more,
			ProgressBar progressBar, TextView errorText,
			ImageView errorIcon) {
		this.more = more;
		this.progressBar = progressBar;
		this.errorText = errorText;
		this.errorIcon = errorIcon;
	}

	@Override
	public void onClick(View v) {
		if (!ThemeHelper.isNetworkAvailable(more)) {
			Toast.makeText(this.more, this.more.getString(R.string.nonet_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		this.progressBar.setVisibility(View.VISIBLE);
		this.errorText.setVisibility(View.GONE);
		this.errorIcon.setVisibility(View.GONE);
		// Only load mode 1 starts a load here. It passes 0, 0, where the init task's first load
		// passed 0, 1.
		if (this.more.loadMode == 1) {
			ForeignDigMore.loadPage(this.more, this.more.dataUrl, 0, 0);
		}
	}
}
