// Stand-in for Google Analytics v3 Logger and its LogLevel.
package com.google.analytics.tracking.android;

public interface Logger {
	void setLogLevel(LogLevel level);

	enum LogLevel {
		INFO
	}
}
