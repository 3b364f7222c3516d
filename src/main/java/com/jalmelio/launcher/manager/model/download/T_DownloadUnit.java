/*
 * Each unit downloads one theme on its own thread, started by start or resume. The loop writes
 * into the .tmp file and reports through the current handler. Only a complete body is renamed to
 * the .mx name, so updateDownloadState, which tests for that file, never sees a partial download.
 * The state goes from waiting to running, then to done or failed.
 */
package com.jalmelio.launcher.manager.model.download;

import android.os.Handler;

import com.cm.launcher.bean.ThemeItemInfo;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.util.ThemeFileLoader;
import com.jalmelio.launcher.manager.util.ThemeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one theme file to PathConfig.themeDir + name + id + ".mx" (through a ".tmp" file).
 * The handler, when set, gets MSG_PROGRESS (arg1 = percent), MSG_DONE or MSG_FAILED. A finished
 * theme is added to ForeignMainActivity.pendingItems, where the apply step looks for it.
 */
public class T_DownloadUnit implements Runnable {
	public static final int MSG_PROGRESS = 1;
	public static final int MSG_DONE = 2;
	public static final int MSG_FAILED = 3;
	public static final int STATE_WAITING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_FAILED = 3;

	private ThemeItemInfo info;
	private Handler handler;
	private int progress = 0;
	private int state = STATE_WAITING;

	public T_DownloadUnit(ThemeItemInfo info) {
		this.info = info;
	}

	public ThemeItemInfo getInfo() {
		return info;
	}

	public int getProgress() {
		return progress;
	}

	public int getState() {
		return state;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getFilePath() {
		return PathConfig.themeDir + info.getName() + info.getId() + ".mx";
	}

	public void start() {
		// Set before the thread starts, so a caller checking right after start sees the unit
		// running.
		state = STATE_RUNNING;
		new Thread(this).start();
	}

	/** Starts again unless running (a finished theme's file may have been deleted since). */
	public void resume() {
		if (state != STATE_RUNNING)
			start();
	}

	@Override
	public void run() {
		File tmp = new File(getFilePath() + ".tmp");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					ThemeHelper.resolveUrl(info.getDownloadUrl(), ThemeHelper.appContext)).openConnection();
			connection.setConnectTimeout(10000);
			// getContentLength gives -1 when the length is unknown, and then no progress messages
			// are sent.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			int total = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
				// Only a change of whole percent sends a message, so 512000 of 2048000 bytes gives
				// 25 and at most about a hundred messages arrive; 100L keeps the product in long
				// range.
				if (length > 0 && total * 100L / length != progress) {
					progress = (int) (total * 100L / length);
					send(MSG_PROGRESS);
				}
			}
			out.close();
			in.close();
			connection.disconnect();
			File file = new File(getFilePath());
			// Any older file of the same name is removed first so that the rename can put the new
			// one in its place.
			file.delete();
			tmp.renameTo(file);
			progress = 100;
			// Progress and state are final before MSG_DONE, which carries progress as arg1.
			state = STATE_DONE;
			T_LocalThemeItem item = ThemeFileLoader.loadTheme(ThemeHelper.appContext, file.getPath());
			if (item != null)
				ForeignMainActivity.pendingItems.add(item);
			send(MSG_DONE);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download leaves no .tmp file behind.
			tmp.delete();
			state = STATE_FAILED;
			send(MSG_FAILED);
		}
	}

	private void send(int what) {
		// The handler is read once into a local, so a setHandler call from another thread cannot
		// make it null between the check and the send.
		Handler h = handler;
		if (h != null)
			h.sendMessage(h.obtainMessage(what, progress, 0, this));
	}
}
