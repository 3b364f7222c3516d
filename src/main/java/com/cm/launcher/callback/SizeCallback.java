/*
 * Callback interface delivering two computed long values and a boolean clear flag.
 */
package com.cm.launcher.callback;

public interface SizeCallback {
    void onSizeComputed(long infoObject, long appObject, boolean clear);
}
