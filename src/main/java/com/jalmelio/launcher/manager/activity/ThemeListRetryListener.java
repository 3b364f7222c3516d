/*
 * Handles a click on the theme list's failed-load footer. Offline, it only shows a toast and
 * leaves the error state visible. Online, it shows the progress bar, hides the error text and
 * icon, and reloads the first page.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.util.ThemeHelper;

final class ThemeListRetryListener implements View.OnClickListener {
	final ThemeListFragment fragment;
	private final ProgressBar progressBar;
	private final TextView errorText;
	private final ImageView errorIcon;

	ThemeListRetryListener(ThemeListFragment fragment,
			ProgressBar progressBar, TextView errorText,
			ImageView errorIcon) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.errorText = errorText;
		this.errorIcon = errorIcon;
	}

	@Override
	public void onClick(View v) {
		if (!ThemeHelper.isNetworkAvailable(fragment.getActivity())) {
			Toast.makeText(fragment.getActivity(),
					fragment.getString(R.string.nonet_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		this.progressBar.setVisibility(View.VISIBLE);
		this.errorText.setVisibility(View.GONE);
		this.errorIcon.setVisibility(View.GONE);
		// reloadHotList ignores these three arguments and always loads with 8194 and mode 0.
		ThemeListFragment.reloadHotList(fragment, 8194, 0, 0);
	}
}
