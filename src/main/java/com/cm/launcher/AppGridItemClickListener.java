/*
 * Handles taps on the create-folder grid by toggling the tapped row's checkbox and storing its
 * state by position. It then redraws the grid, shows the checked count out of 60, and enables or
 * greys out the confirm button according to the activity's canCreateFolder.
 */
package com.cm.launcher;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.cm.launcher.main.ui.ViewHolder;

/**
 * Checks or unchecks an app of DesktopCreateFolderActivity (at most 60), then updates the count
 * and whether the create button can be pressed.
 */
final class AppGridItemClickListener implements AdapterView.OnItemClickListener {
	final DesktopCreateFolderActivity activity;

	AppGridItemClickListener(DesktopCreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// With 60 already checked, a tap on an unchecked app is ignored, while a checked app can
		// always be unchecked.
		if (!holder.checkBox.isChecked() && activity.adapter.getCheckedCount() >= 60) {
			return;
		}
		holder.checkBox.toggle();
		// The check state is stored by adapter position, so the count and the redraw use the same
		// index the grid uses.
		activity.adapter.getCheckStates().put(position, holder.checkBox.isChecked());
		activity.adapter.notifyDataSetChanged();
		activity.countView.setText(" (" + activity.adapter.getCheckedCount() + "/60)");
		// The button's clickability, text colour and background are always switched together, so
		// they never disagree.
		if (activity.canCreateFolder()) {
			activity.confirmButton.setClickable(true);
			activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.blue));
			activity.confirmButton.setBackgroundResource(R.drawable.btn_bg_selector);
		} else {
			activity.confirmButton.setClickable(false);
			activity.confirmButton.setBackgroundResource(R.drawable.btn_bg_selector_unable);
			activity.confirmButton.setTextColor(Color.LTGRAY);
		}
	}
}
