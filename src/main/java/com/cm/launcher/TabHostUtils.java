/*
 * Walks up a view's parents until it reaches a TabHost and returns it.
 */
package com.cm.launcher;

import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;

final class TabHostUtils {
	/** The tab host holding the view. */
	static TabHost getTabHost(View v) {
		ViewParent parent = v.getParent();
		// The view must sit inside a TabHost; the loop has no other stop.
		while (!(parent instanceof TabHost)) {
			parent = parent.getParent();
		}
		return (TabHost) parent;
	}
}
