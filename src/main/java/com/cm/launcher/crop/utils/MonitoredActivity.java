package com.cm.launcher.crop.utils;

import android.app.Activity;

/**
 * Base of the crop and drawer-background screens.
 */
public class MonitoredActivity extends Activity {
}
