// Stand-in for Google Analytics v3 GAServiceManager (obfuscated r): nothing to dispatch.
package com.google.analytics.tracking.android;

public class r {
	private static final r instance = new r();

	/** getInstance */
	public static r a() {
		return instance;
	}

	/** setLocalDispatchPeriod(seconds) */
	public void a(int seconds) {
	}
}
