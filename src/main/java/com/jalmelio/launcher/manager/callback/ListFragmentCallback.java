/*
 * A ThemeListLoader makes exactly one call here per run, whether it succeeds or not.
 */
package com.jalmelio.launcher.manager.callback;

/**
 * Receives a ThemeListLoader result on the main thread; result is null when the load or the parse
 * failed. requestCode is the last number given to the loader.
 */
public interface ListFragmentCallback {
	void onDataLoaded(ListResult result, int requestCode);
}
