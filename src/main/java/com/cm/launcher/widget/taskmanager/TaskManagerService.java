/*
 * Bound service that polls memory usage every pollIntervalMs and pushes the percent to a
 * registered listener. onCreate caches total memory and starts MemoryPollRunnable on the service
 * handler; onDestroy removes it. The usage, released and previous-ratio values are static, so all
 * instances share them, including the widget's local object.
 */
package com.cm.launcher.widget.taskmanager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class TaskManagerService extends Service {
	private static int usagePercent = 0;
	public static int releasedMb = 0;

	/** The duration between each poll in milliseconds */
	static int pollIntervalMs = 5000;
	private static double previousRatio = 0;
	static long totalMemory = 0;
	Handler handler = new Handler();
	ProgressListener listener;
	private Runnable pollTask = new MemoryPollRunnable(this);

	private static int roundToInt(final double value) {
		// Rounds half up for non-negative values: 12.5 gives 13 and 12.49 gives 12.
		return (value < ((int) value + 0.5)) ? (int) value : (int) (value + 0.5);
	}

	public final int computePercent(final double availableMem, final double totalMem) {
		try {
			// For example, 1.5 GB free of 4 GB gives (1 - 0.375) * 100 = 62.5, which rounds to 63.
			usagePercent = roundToInt((1 - (availableMem / totalMem)) * 100);
		} catch (NullPointerException e) {
			try {
				computePercent(availableMem, totalMem);
			} catch (Exception ex) {
			}
		}
		return usagePercent;

	}

	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public final int updateMemoryStats(double availableMem, double totalMemory) {
		double ratio = availableMem / totalMemory;
		// Free memory implied by the in-use ratio from the previous call.
		double previousAvailable = totalMemory * (1 - previousRatio);

		// On the first call previousAvailable equals the total, so nothing counts as released. For example,
		// 300 MB free before and 450 MB now gives 150.
		if (availableMem > previousAvailable && previousAvailable > 0) {
			releasedMb = roundToInt((availableMem - previousAvailable) / 1024 / 1024);
		} else {
			releasedMb = 0;
		}

		// Stores the in-use fraction for the next call; 0.37 free gives 0.63 here and a result of
		// 63.
		previousRatio = 1 - ratio;
		return usagePercent = roundToInt(previousRatio * 100);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new TaskManagerBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// MemoryPollRunnable divides by this cached total.
		totalMemory = MemoryUtils.getTotalMemory();
		this.handler.postDelayed(pollTask, pollIntervalMs);
	}

	@Override
	public void onDestroy() {
		// Removes the pending poll so it stops rescheduling after the service is destroyed.
		handler.removeCallbacks(pollTask);
		super.onDestroy();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
