package com.cm.launcher.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.update.UpdateApkParamBean;

/**
 * Hands the app's download on to the update service, dismisses the dialog and then finishes the
 * activity that owns it.
 */
final class CloseClickListener implements View.OnClickListener {
	
	final OpenFirstAppReActivity activity;
	private final CustomDialog dialog;
	private final UpdateApkParamBean bean;
	
	CloseClickListener(OpenFirstAppReActivity activity, CustomDialog dialog, UpdateApkParamBean bean) {
		this.activity = activity;
		this.dialog = dialog;
		this.bean = bean;
	}
	
	@Override
	public final void onClick(final View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("fromtag", 0);
		bundle.putParcelable("updatebean", bean);
		activity.sendBroadcast(new Intent("com.cm.launcher.service.update").setPackage(activity.getPackageName())
				.putExtras(bundle));
		dialog.dismiss();
		activity.finish();
	}
	
}
