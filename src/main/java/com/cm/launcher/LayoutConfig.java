/*
 * Holds one constant: the default layout source is LauncherSettings.CONTENT_URI, the same table
 * the model loads.
 */
package com.cm.launcher;

import android.net.Uri;

/**
 * The desktop layout of this launcher: its own favorites table, read like another launcher's.
 */
final class LayoutConfig {
	static final Uri defaultLayout = LauncherSettings.CONTENT_URI;
}
