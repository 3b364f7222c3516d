// Stand-in for Google Analytics v3 Logger.LogLevel (obfuscated P).
package com.google.analytics.tracking.android;

public enum P {
	INFO
}
