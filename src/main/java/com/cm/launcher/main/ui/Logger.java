/*
 * Static wrappers that pass the tag and message unchanged to android.util.Log at debug, info,
 * error and verbose levels; log() is the verbose one.
 */
package com.cm.launcher.main.ui;

import android.util.Log;

/**
 * The launcher's log calls, handed on to android.util.Log under the caller's tag.
 */
public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
