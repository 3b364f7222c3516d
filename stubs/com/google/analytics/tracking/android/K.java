// Stand-in for Google Analytics v3 GoogleAnalytics (obfuscated K): hands out trackers, sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class K {
	private static K instance;
	private final Log log = new Log();
	/** What setDryRun was last given. */
	public boolean dryRun;

	public static K a(Context context) {
		if (instance == null) {
			instance = new K();
		}
		return instance;
	}

	/** getTracker(trackingId) */
	public Y a(String trackingId) {
		return new Y();
	}

	/** setDryRun */
	public void a(boolean dryRun) {
		this.dryRun = dryRun;
	}

	/** getLogger */
	public Log d() {
		return log;
	}

	public static class Log {
		/** setLogLevel */
		public void a(P level) {
		}
	}
}
