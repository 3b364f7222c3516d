/*
 * Subclasses the platform AppWidgetHost under the given host id so that each view the host builds
 * for a widget is created here.
 */
package com.cm.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's app widget host; its views are WidgetHostViews.
 */
class LauncherAppWidgetHost extends AppWidgetHost {
	LauncherAppWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}

	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		// The widget id and provider info are not used: every widget gets the same plain view
		// type.
		return new WidgetHostView(context);
	}
}
