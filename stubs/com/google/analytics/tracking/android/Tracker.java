// Stand-in for Google Analytics v3 Tracker: no network, hits are dropped.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {
	public void send(Map<String, String> hit) {
	}
}
