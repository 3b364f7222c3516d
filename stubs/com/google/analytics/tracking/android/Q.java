// Stand-in for Google Analytics v3 MapBuilder (obfuscated Q): a(...) = createEvent, a() = build.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Q {
	private final MapBuilder builder;

	private Q(MapBuilder builder) {
		this.builder = builder;
	}

	public static Q a(String category, String action, String label, Long value) {
		return new Q(MapBuilder.createEvent(category, action, label, value));
	}

	public Map<String, String> a() {
		return builder.build();
	}
}
