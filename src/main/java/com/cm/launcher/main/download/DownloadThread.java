/*
 * Runs one download off the main thread and reports the outcome to a Handler. run uses
 * HttpDownloader's HttpClient path when mode is 1000 and the HttpURLConnection path otherwise. It
 * maps the return value to a message: 273 for a positive byte count, 274 for -2 (cancelled), and
 * 272 for any other result or for a null or empty URL. cancel flags the shared downloader, so its
 * read loop stops after the current chunk.
 */
package com.cm.launcher.main.download;

import android.os.Handler;
import android.os.Message;

import com.cm.launcher.bean.ThemeItemInfo;
import com.cm.launcher.callback.SizeCallback;
import com.cm.launcher.main.ui.Logger;
import com.jalmelio.launcher.manager.util.DebugLog;

public final class DownloadThread extends Thread {
	private String url = null;
	private SizeCallback callback = null;
	private String savePath = null;
	private Handler handler = null;
	private ThemeItemInfo info = null;
	/**
	 * One downloader per thread; cancel and run share it through its volatile cancelled flag.
	 */
	private HttpDownloader downloader = new HttpDownloader();
	private int mode = 0; // 1000: download with HttpClient, otherwise HttpURLConnection

	public DownloadThread(String url, SizeCallback callback, String savePath,
			Handler handler, ThemeItemInfo info) {
		DebugLog.log("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>urlStr======"
				+ url);
		this.url = url;
		this.callback = callback;
		this.savePath = savePath;
		this.handler = handler;
		this.info = info;
	}

	public final void cancel() {
		downloader.cancelled = true;
	}

	@Override
	public final void run() {
		super.run();
		DebugLog.log("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>run=====");

		if (mode == 1000) {

			// Exactly one Message is sent per run, so handler must be non-null.
			Message msg = new Message();

			if (url != null && url.length() > 0) {
				long state = 0;
				Logger.debug("homejosn", ">>>>>>>>>>>======\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04b5\ufffd\ufffd\ufffd>>>>>>>>>>>>>>"
						+ url);
				state = downloader.downloadWithHttpClient(savePath, url, callback, info);
				if (state > 0) {
					Logger.debug("homejosn", ">>>>>>>>>>>1>>>>>>>>>>>>>>" + url);
					msg.what = 273;
					handler.sendMessage(msg);
				} else if (state == -2) {
					Logger.debug("homejosn", ">>>>>>>>>>>2>>>>>>>>>>>>>>" + url);
					msg.what = 274;
					handler.sendMessage(msg);
				} else {
					Logger.debug("homejosn", ">>>>>>>>>>>3>>>>>>>>>>>>>>" + url);
					msg.what = 272;
					handler.sendMessage(msg);
				}
			} else {
				Logger.debug("data", "2<<<<<<<<<<<<<<<<<<<<<<<<");
				msg.what = 272;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();

			if (url != null && url.length() > 0) {
				long state = 0;
				state = downloader.downloadWithConnection(savePath, url, callback, info);
				if (state > 0) {
					msg.what = 273;
					handler.sendMessage(msg);
				} else if (state == -2) {
					msg.what = 274;
					handler.sendMessage(msg);
				} else {
					msg.what = 272;
					handler.sendMessage(msg);
				}
			} else {
				Logger.debug("data", "2<<<<<<<<<<<<<<<<<<<<<<<<");
				msg.what = 272;
				handler.sendMessage(msg);
			}
		}
	}
}
