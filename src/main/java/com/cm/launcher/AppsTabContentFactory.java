/*
 * Supplies one AppsPageView, cast to View, as the content for every tab tag, so implementations
 * must be Views.
 */
package com.cm.launcher;

import android.view.View;
import android.widget.TabHost;

final class AppsTabContentFactory implements TabHost.TabContentFactory {
	private final AppsPageView content;
    final AppsCustomizeTabHost host;

	AppsTabContentFactory(AppsCustomizeTabHost host,AppsPageView content) {
        this.host = host;
		this.content = content;
	}

	public View createTabContent(String tag) {
		return (View) content;
	}
}
