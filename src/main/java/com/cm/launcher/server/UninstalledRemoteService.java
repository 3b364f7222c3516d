/*
 * Service that, one second after each start, begins polling through PollRunnable, exposes its
 * counter through a Binder, and on destroy stops the polling and kills the process id the native
 * call returned.
 */
package com.cm.launcher.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class UninstalledRemoteService extends Service {
	int counter;
	private RemoteServiceStub binder = new RemoteServiceBinder(this);
	Handler handler;
	private PollRunnable pollRunnable = new PollRunnable(this);
	/**
	 * -1 means no id recorded yet; PollRunnable tests it before calling and onDestroy before
	 * killing.
	 */
	int pid = -1;

	public native int stringFromJNI(String path, String watchFile);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(pollRunnable);
		}
		handler = null;
		// Only a positive id is killed, and it is reset so a second destroy does nothing.
		if (pid > 0) {
			android.os.Process.killProcess(pid);
			pid = -1;
		}
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A second start replaces the handler, so the first one's poll is removed first.
		if (handler != null) {
			handler.removeCallbacks(pollRunnable);
		}
		handler = new Handler();
		handler.postDelayed(pollRunnable, 1000);
	}

	static {
		try {
			// If the library fails to load, the error is swallowed, and stringFromJNI later throws
			// UnsatisfiedLinkError, which PollRunnable catches.
			System.loadLibrary("uninstalledjni");
		} catch (UnsatisfiedLinkError e) {}
	}
}
