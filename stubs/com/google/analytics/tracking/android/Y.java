// Stand-in for Google Analytics v3 Tracker (obfuscated Y): no network, hits are dropped.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Y {
	public void send(Map hit) {
	}

	/** send */
	public void a(Map hit) {
	}
}
