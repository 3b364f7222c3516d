/*
 * Implementations decide what to do with the footer and must handle the case with no further page
 * themselves.
 */
package com.jalmelio.launcher.manager.helper;

import android.widget.LinearLayout;

/**
 * Called by ScrollLoadListener when the list is scrolled to its end; nextPageUrl is null or empty
 * when there is no further page.
 */
public interface NextPageListener {
	void onNextPage(String nextPageUrl, LinearLayout footerLayout);
}
