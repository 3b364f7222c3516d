/*
 * Turns an update broadcast into a download. With fromtag 0 it builds an ApkDownloader from the
 * parcelled UpdateApkParamBean, and that constructor starts everything.
 */
package com.jalmelio.launcher.manager.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cm.launcher.update.UpdateApkParamBean;

final class UpdateRequestReceiver extends BroadcastReceiver {
	final T_SpecialMessageService service;

	UpdateRequestReceiver(T_SpecialMessageService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		Bundle bundle = intent.getExtras();
		String actionName = intent.getAction();
		// getInt returns 0 when fromtag is absent, so a broadcast without it counts as a download
		// request.
		int threadFlag = bundle.getInt("fromtag");
		if ("com.cm.launcher.service.update".equals(actionName)) {

			if (threadFlag == 0) {
				UpdateApkParamBean updateParam = (UpdateApkParamBean) bundle
						.getParcelable("updatebean");
				new ApkDownloader(service, updateParam);
			} else if (threadFlag == 1) {
				bundle.getParcelable("updatebean");
			}
		}
	}
}
