/*
 * Launcher widget that shows memory usage as one of three progress bars and kills background
 * processes on request. attachLauncher has to run after inflation: it stores the launcher, binds
 * the memory service and draws the first percent. Periodic percents then arrive through
 * TaskManagerConnection and ServiceProgressListener and reach the bars through ProgressHandler.
 * startCleaning runs TaskCleanRunnable on a new thread, which calls killTasks and then
 * animateProgress. Both post stepped percents to the handler and sleep between them, so the bars
 * animate on the handler's thread while the worker blocks.
 */
package com.cm.launcher.widget.taskmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cm.launcher.AppInfo;
import com.cm.launcher.BubbleTextView;
import com.cm.launcher.ItemInfo;
import com.cm.launcher.Launcher;
import com.cm.launcher.LauncherModel;
import com.cm.launcher.R;
import com.cm.launcher.graphics.BitmapUtils;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class TaskManager extends LinearLayout {
	/**
	 * Last percent reported by the service; it is static, so every instance shares it.
	 */
	static int currentProgress = 0;
	private Context context = null;
	Launcher launcher = null;
	TaskManagerProgressBar lowBar = null;
	TaskManagerProgressBar midBar = null;
	TaskManagerProgressBar highBar = null;
	private LinearLayout container = null;
	private BubbleTextView bubbleText = null;
	/**
	 * Shared by the worker thread and the listener to hold the message most recently obtained from
	 * handler.
	 */
	Message message = null;
	private int pendingValue = 0;
	/**
	 * Cleared by TaskCleanRunnable during a clean and set again afterwards;
	 * ServiceProgressListener checks it.
	 */
	boolean running = true;
	/**
	 * Local instance used until onServiceConnected replaces it. Its usage and ratio fields are
	 * static, so results are shared either way.
	 */
	TaskManagerService service = new TaskManagerService();
	private ServiceConnection connection = new TaskManagerConnection(this);
	/**
	 * Created with the view, so it handles messages on the thread that constructed the view.
	 */
	Handler handler = new ProgressHandler(this);

	public TaskManager(Context context) {
		super(context);
		this.context = context;
	}

	public TaskManager(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		// The bar fields stay null until this runs, so updateProgressBars and attachLauncher need
		// the view to be inflated first.
		container = (LinearLayout) findViewById(R.id.taskmanager_container);
		Bitmap background = BitmapUtils.getWidgetBackground(context);
		Resources res = context.getResources();
		BitmapDrawable drawable = new BitmapDrawable(res, background);
		container.setBackgroundDrawable(drawable);
		lowBar = (TaskManagerProgressBar) findViewById(R.id.task_manager_progress_green);
		midBar = (TaskManagerProgressBar) findViewById(R.id.task_manager_progress_yellow);
		highBar = (TaskManagerProgressBar) findViewById(R.id.task_manager_progress_red);
		bubbleText = (BubbleTextView) findViewById(R.id.task_manager_merge_item_text);
	}

	/**
	 * Shows exactly one bar: above 80 the high bar, 61 to 80 the middle bar, otherwise the low
	 * bar. For example, 80 shows the middle bar and 60 shows the low one.
	 */
	void updateProgressBars(int progress) {
		if (progress > 80) {
			lowBar.setVisibility(View.GONE);
			midBar.setVisibility(View.GONE);
			highBar.setVisibility(View.VISIBLE);
		} else if (progress > 60) {
			lowBar.setVisibility(View.GONE);
			midBar.setVisibility(View.VISIBLE);
			highBar.setVisibility(View.GONE);
		} else {
			lowBar.setVisibility(View.VISIBLE);
			midBar.setVisibility(View.GONE);
			highBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Kills the background processes of the listed applications
	 */
	synchronized final void killTasks() {
		// Reads usage before killing, so updateMemoryStats stores the pre-clean ratio; the later
		// reading in animateProgress is compared with it to set releasedMb.
		ActivityManager am = (ActivityManager) launcher
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 28 ms per 2-point step: for example, 70 percent sends 35 messages over about one second.
		final int delay = 28;

		/** Cache the percentage of memory in use before cleaning */
		int percent = service.updateMemoryStats(MemoryUtils.getAvailableMemory(launcher),
				MemoryUtils.getTotalMemory());

		/** Get a snapshot of the application list */
		ArrayList<ItemInfo> list = (ArrayList<ItemInfo>) LauncherModel.allAppsList.data.clone();

		// With an empty all-apps snapshot, every installed package is targeted, and the AppPrefs
		// selection is not consulted.
		if (list.isEmpty() || list.size() == 0) {
			PackageManager pm = launcher.getPackageManager();
			List<PackageInfo> infos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			final int count = infos.size();

			for (int i = 0; i < count; i++) {
				PackageInfo packageInfo = infos.get(i);
				String target = packageInfo.packageName;
				// These two fixed package names are never killed.
				if (target.equals("com.jalmelio.launcher")
						|| (target.equals("com.android.providers.downloads.ui"))) {
					continue;
				}
				// From API 8 killBackgroundProcesses is used. Older versions fall back to
				// restartPackage and skip the launcher's own package.
				if (LauncherUtils.sdkVersion >= Build.VERSION_CODES.FROYO) {
					am.killBackgroundProcesses(target);
				} else {
					if (!target.equals(launcher.getPackageName())) {
						am.restartPackage(target);
					}
				}
			}
		} else {
			for (ItemInfo entry : list) {
				if (entry instanceof AppInfo) {
					AppInfo app = (AppInfo) entry;
					String component = app.componentName.flattenToString();
					String target = app.componentName.getPackageName();

					// Apps selected in AppPrefs are left running.
					if (AppPrefs.isAppSelected(launcher, component) || target.equals("com.jalmelio.launcher")
							|| (target.equals("com.android.providers.downloads.ui"))) {
						continue;
					}
					if (LauncherUtils.sdkVersion >= Build.VERSION_CODES.FROYO) {
						am.killBackgroundProcesses(target);
					} else {
						if (!target.equals(launcher.getPackageName())) {
							am.restartPackage(target);
						}
					}
				}
			}
		}
		final int steps = 2;

		// Counts the bars down from the pre-clean percent by 2. For example, 71 sends 71, 69, and
		// so on down to 1, and 0 is never sent.
		while (percent > 0) {
			message = handler.obtainMessage();
			message.arg1 = percent;
			percent -= steps;
			// Send off the progress
			handler.sendMessage(message);
			// Sleep for a while for the UI refresh
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the handler to call for status updates as the clean progress
	 * increases
	 */
	synchronized final void animateProgress() {
		// Second reading, taken after killing: updateMemoryStats compares it with killTasks'
		// reading to set releasedMb, which TaskCleanRunnable shows in its toast.
		int percent = service.updateMemoryStats(MemoryUtils.getAvailableMemory(launcher),
				MemoryUtils.getTotalMemory());
		final int delay = 28;
		final int steps = 2;
		// Counts up from 0 in steps of 2 while i is at most percent. For example, 45 sends 0, 2,
		// and so on up to 44, never 45 itself.
		for (int i = 0; i <= percent;) {
			message = handler.obtainMessage();
			message.arg1 = i;
			i += steps;
			// Send off the progress
			handler.sendMessage(message);
			// Sleep for a while for the UI refresh
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void startCleaning() {
		// Runs on a new thread because killTasks and animateProgress sleep between messages. Both
		// methods are synchronized on this view, so overlapping cleans take turns.
		new Thread(new TaskCleanRunnable(this)).start();
	}

	/**
	 * Binds this view with the context and service called so it ensures
	 * variables are available
	 */
	public final void attachLauncher(Launcher launcher) {
		this.launcher = launcher;
		// The action intent is limited to the launcher's own package, so it resolves only to a
		// service declared there.
		Intent i = new Intent("com.jalmelio.taskmanager.service");
		i.setPackage(launcher.getPackageName());
		launcher.getApplicationContext().bindService(i, connection, Context.BIND_AUTO_CREATE);

		// Binding completes asynchronously, so the first percent comes from the local service
		// object.
		int percent = service.updateMemoryStats(MemoryUtils.getAvailableMemory(this.launcher),
				MemoryUtils.getTotalMemory());

		updateProgressBars(percent);
		lowBar.setProgress(percent);
		midBar.setProgress(percent);
		highBar.setProgress(percent);
	}

}
