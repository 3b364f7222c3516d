/*
 * Finishes a download on the looper thread that created ApkDownloader. Codes 272 and 274 only tear
 * down: they clear the shared flag, cancel the notification and unregister the stop receiver. Code
 * 1280 with isFinish set does the same teardown, then hashes the .apk and installs it, or deletes
 * it when the MD5 differs.
 */
package com.jalmelio.launcher.manager.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final ApkDownloader apkDownloader;

	DownloadHandler(ApkDownloader apkDownloader) {
		this.apkDownloader = apkDownloader;
	}

		@Override
		public final void handleMessage(Message message) {

			switch (message.what) {
			case 272:
			case 274:
				ApkDownloader.isDownloading = false;
				apkDownloader.notificationManager.cancel(apkDownloader.updateParam.getProgress());
				apkDownloader.unregisterStopReceiver();
				break;
			case 1280:
				Bundle data = message.getData();
				int progress = data.getInt("DOWNLOAD");
				boolean isFinish = data.getBoolean("isFinish");
				if (isFinish) {

					// 删除通知
					apkDownloader.notificationManager.cancel(apkDownloader.updateParam.getProgress());
					ApkDownloader.isDownloading = false;
					apkDownloader.unregisterStopReceiver();
					// MD5校验
					File fileUpdate = null;
					fileUpdate = new File(apkDownloader.updateParam.getApkPath()
							+ apkDownloader.updateParam.getPackageName() + ".apk");
					try {
						// Pauses 200 ms before hashing the file that was just written, blocking
						// the handler's thread meanwhile.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					if (!apkDownloader.verifyApk(fileUpdate)) {
						fileUpdate.delete();
					} else {
						// 安装
						apkDownloader.installApk(apkDownloader.service, fileUpdate);
					}
				}
				break;
			default:
				break;
			}

			super.handleMessage(message);
		}
}
