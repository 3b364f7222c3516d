// Stand-in for Google Analytics v3 GAServiceManager: nothing to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	/** seconds between dispatches of stored hits */
	public void setLocalDispatchPeriod(int seconds) {
	}
}
