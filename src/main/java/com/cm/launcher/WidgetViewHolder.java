/*
 * Immutable holder of a single view reference, set at construction.
 */
package com.cm.launcher;

import android.view.View;

/**
 * The view of the widget a quick action works on.
 */
final class WidgetViewHolder {
	final View view;

	WidgetViewHolder(View view) {
		this.view = view;
	}
}
