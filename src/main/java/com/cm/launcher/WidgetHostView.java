/*
 * AppWidgetHostView subclass with no behavior of its own; LauncherAppWidgetHost creates every
 * widget view as one.
 */
package com.cm.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * An app widget on the desktop.
 */
class WidgetHostView extends AppWidgetHostView {
	WidgetHostView(Context context) {
		super(context);
	}
}
