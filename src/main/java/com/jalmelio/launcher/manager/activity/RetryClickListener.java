/*
 * Retries loading the digest through ForeignSingerActivity.reload with fixed arguments. When
 * offline it only shows a toast and leaves the error view as it is. Otherwise it switches the view
 * from the error state to the spinner.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.util.ThemeHelper;

/**
 * Tapping the digest's failed-load view: offline only a toast; otherwise spinner on, error off,
 * and the digest again.
 */
final class RetryClickListener implements View.OnClickListener {
	final ForeignSingerActivity fragment;
	private final ProgressBar progressBar;
	private final TextView errorText;
	private final ImageView errorIcon;

	RetryClickListener(ForeignSingerActivity fragment, ProgressBar progressBar, TextView errorText, ImageView errorIcon) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.errorText = errorText;
		this.errorIcon = errorIcon;
	}

	@Override
	public void onClick(View v) {
		// This checks for a connection before changing any view, so a failed tap keeps the error
		// state.
		if (!ThemeHelper.isNetworkAvailable(fragment.getActivity())) {
			Toast.makeText(fragment.getActivity(), R.string.nonet_error, Toast.LENGTH_SHORT).show();
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		errorIcon.setVisibility(View.GONE);
		// The arguments are passed unchanged to reload.
		ForeignSingerActivity.reload(fragment, 8193, 0, 0);
	}
}
