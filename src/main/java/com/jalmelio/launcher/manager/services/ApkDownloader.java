/*
 * Starts a single APK download for an update request from inside a Service, and installs the
 * result once its MD5 matches the expected one. The constructor does all the setup. It checks the
 * network and the static isDownloading flag, keeps or discards earlier .apk and .tmp files
 * depending on whether the stored MD5 equals the requested one, posts a progress notification,
 * registers a StopUpdateReceiver and starts a DownloadThread. Progress comes back through
 * onSizeComputed, which updates the notification in steps and, on success, passes a message to
 * DownloadHandler for verification and install. The static flag is shared with DownloadHandler and
 * StopUpdateReceiver, which clear it to end or cancel a download.
 */
package com.jalmelio.launcher.manager.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.bean.ThemeItemInfo;
import com.cm.launcher.callback.SizeCallback;
import com.cm.launcher.main.download.DownloadThread;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.update.CancelDownDialogActivity;
import com.cm.launcher.update.FileMd5;
import com.cm.launcher.update.UpdateApkParamBean;
import com.cm.launcher.update.UpdateManager;
import com.cm.launcher.update.UpdatePrefs;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.NetStatus;
import com.jalmelio.launcher.manager.util.DebugLog;

import java.io.File;
import java.io.IOException;

public final class ApkDownloader implements SizeCallback {
	/**
	 * Allows one download at a time across all instances. It is set before any file work, and
	 * cleared by the early-install path, DownloadHandler or StopUpdateReceiver.
	 */
	public static boolean isDownloading = false;
	Service service;

	public NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	DownloadThread downloader;
	private StopUpdateReceiver stopReceiver;

	public Handler handler = new DownloadHandler(this);
	private boolean isCancelled = false;
	UpdateApkParamBean updateParam;

	/**
	 * c is cast to Service, so passing any other Context throws ClassCastException.
	 */
	public ApkDownloader(Context c, UpdateApkParamBean updateBean) {
		service = (Service) c;

		DebugLog.log("xx", "onCreate>>>>>>>>>>T_Service_GetUpdateApk>>>>>>>>");
		notificationManager = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.updateParam = updateBean;
		String fileUrl = updateParam.getUrl();
		
		DebugLog.log("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>111");
		// 没网直接开始更新就不用了
		if (AppListUtils.getNetStatus(service
				.getApplicationContext()) == NetStatus.noNetStatus) {
			Toast.makeText(service, service.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		} else {
			// A request that arrives while another download runs only gets a toast.
			if (!ApkDownloader.isDownloading) {

				ApkDownloader.isDownloading = true;
				// 创建文件
				File dir = new File(updateParam.getApkPath());
				if (!dir.exists()) {
					
					dir.mkdirs();
			
				}
				// True only when an earlier request saved a non-empty MD5 that equals the one
				// requested now. It decides whether existing files may be kept.
				boolean md5Matches = false;
				String savedMd5 = UpdatePrefs.getPrefs(c)
						.getString("apk_md5", "");
				if (!savedMd5.equals("")) {
					if (savedMd5.equals(updateParam.getMd5())) {
						md5Matches = true;
					}
				}

				// The names are plain concatenations, so getApkPath() needs a trailing separator.
				// For example, path /sdcard/up/ and package a.b give /sdcard/up/a.b.apk and
				// /sdcard/up/a.b.tmp.
				File fileItem = new File(updateParam.getApkPath()
						+ updateParam.getPackageName() + ".apk");
				File filetemp = new File(updateParam.getApkPath()
						+ updateParam.getPackageName() + ".tmp");
				// A leftover .tmp is kept only when the MD5 is unchanged and is otherwise deleted
				// so the download starts over. Either way any .apk beside it is removed, so a
				// finished file never sits next to a partial one.
				if (filetemp.exists()) {
					if (md5Matches) {
						Logger.log("apply4", "filetemp.exists()"
								+ md5Matches);
					} else {// 先删掉temp重头下起
						filetemp.delete();
					}
					if (fileItem.exists()) {
						fileItem.delete();
						Logger.log("apply4", "fileItem.delete();"
								+ md5Matches);
					}
				}
				// 已经存在的文件，检验Md5与服务器上相同，则直接install
				if (fileItem.exists()) {
					// A complete .apk for the same MD5 is hashed and installed without
					// downloading. If its hash does not match, it stays and the download below
					// still runs. With a different MD5 it is deleted.
					if (md5Matches) {
						if (verifyApk(fileItem)) {
							installApk(service, fileItem);
							isDownloading = false;
							return;
						}
					} else {
						fileItem.delete();
					}
				}

				downloadRetries = 0;
				// 增加一个下载提示
				Toast.makeText(service, service.getString(R.string.beginnninging), Toast.LENGTH_SHORT).show();
				int icon = updateParam.getIcon();
				String tickerText = updateParam.getDescription();
				String appName = updateParam.getAppName();
				// This value is also the PendingIntent request code and the notice_id extra.
				// StopUpdateReceiver and DownloadHandler use the same value to match and cancel
				// this notification.
				int noticeId = updateParam.getProgress();
				
				DebugLog.log("dadi", "close Down=====101");
				notification = new Notification(icon, tickerText, System.currentTimeMillis());
				Intent notificationIntent = new Intent(this.service, CancelDownDialogActivity.class);
				Bundle bundle = new Bundle();
				// 通知界面中下载的标记
				bundle.putInt("down", 11);
				bundle.putInt("notice_id", updateParam.getProgress());
				notificationIntent.putExtras(bundle);
				pendingIntent = PendingIntent.getActivity(this.service,
						updateParam.getProgress(), notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				

				notification.tickerText = tickerText;
				notification.contentView = new RemoteViews(service
						.getPackageName(), R.layout.download_layout);
				notification.contentView.setTextViewText(R.id.tv_apkname,
						updateParam.getAppName() + service.getResources().getString(R.string.downing));
				notification.contentView.setImageViewResource(
						R.id.app_icon, icon);
				notification.contentIntent = pendingIntent;			

				notificationManager.notify(noticeId, notification);

				stopReceiver = new StopUpdateReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(StopUpdateReceiver.ACTION_STOP_UPDATE);
				this.service.registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

				ThemeItemInfo item = new ThemeItemInfo();
				item.setPackageName(updateParam.getPackageName());
				item.setType("1");
				DebugLog.log("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>666666");
				
				downloader = new DownloadThread(fileUrl, this, updateParam.getApkPath()
						+ updateParam.getPackageName(), handler, item);
				downloader.start();
				
				// The MD5 is saved only after the thread has started, so the next request can tell
				// whether leftover files belong to the same build.
				UpdatePrefs.getEditor(this.service)
						.putString("apk_md5", updateParam.getMd5())
						.commit();

			} else {
				DebugLog.log("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>222");
				Toast.makeText(service, service.getString(R.string.is_downloading), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Setting the field to null makes repeat calls from the handler and onSizeComputed do nothing,
	 * instead of unregistering twice, which throws IllegalArgumentException.
	 */
	final void unregisterStopReceiver() {
		if (stopReceiver != null) {
			service.unregisterReceiver(stopReceiver);
			stopReceiver = null;
		}
		
	}

	int lastPercent = 0;

	final void installApk(Context c, File apkItem) {
		if (!updateParam.isSilent()) {
			UpdateManager.installApk(c, apkItem);
		}
	}

	/**
	 * Returns true only for a non-empty hash equal to the expected MD5. A read failure leaves md5
	 * empty, so it returns false.
	 */
	final boolean verifyApk(File apkItem) {
		// 读取apk的md5值
		String md5 = "";
		try {
			// 生成MD5码 验证
			long start = System.currentTimeMillis();
			md5 = FileMd5.getMd5(apkItem);
			long end = System.currentTimeMillis();
			Logger.log("nimei", "mimeimeimei" + (end - start));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return md5.equals("") ? false : md5.equals(updateParam.getMd5());
	}

	int downloadRetries = 0;

	@Override
	public final void onSizeComputed(long total, long size, boolean success) {
		// Long arithmetic happens before the cast. For example, total 300 and size 1200 give 30000
		// / 1200 = 25.
		int percent = (int) (total * 100 / size);

		// Throttles notification updates. With lastPercent 10, a call at 12 is skipped and one at
		// 13 is shown, while the success call always passes.
		if (percent > (lastPercent + 2) || success) {
			lastPercent = percent;

			if (success == false) {
				DebugLog.log("dadi", "close Down=====102");
				// When the flag was cleared elsewhere, the next progress callback cancels the
				// thread, removes the notification and unregisters the stop receiver.
				if (ApkDownloader.isDownloading == false) {
					
					Logger.log("xx",  "close Down");
					downloader.cancel();
					notificationManager.cancel(updateParam.getProgress());
					unregisterStopReceiver();
				} else {
					notification.contentView.setTextViewText(R.id.percent,
							percent + "%");
					notification.contentView.setProgressBar(
							R.id.download_bar, 100, percent, false);
	
					notificationManager.notify(updateParam.getProgress(),
							notification);
				}
			} else {
				DebugLog.log("dadi", "close Down=====103");
				// Completion is sent as message 1280 so that hashing and install run on the
				// handler's looper thread, not on the download thread.
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFinish", success);
				bundle.putInt("DOWNLOAD", percent);
				Message msg = new Message();
				msg.what = 1280;
				msg.setData(bundle);
				handler.sendMessage(msg);
				Thread.yield();
			}
		}
	}
}
