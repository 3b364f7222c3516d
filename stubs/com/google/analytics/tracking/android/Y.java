// Stand-in for Google Analytics v3 Tracker (obfuscated Y): no network, keeps only the last hit.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Y {
	public Map last;

	public void send(Map hit) {
		last = hit;
	}

	/** send */
	public void a(Map hit) {
		last = hit;
	}
}
