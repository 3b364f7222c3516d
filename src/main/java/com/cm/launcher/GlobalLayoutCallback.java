/*
 * Acts as a one-shot layout hook. On the first global layout it posts the action to the view's
 * queue, so the action runs after this pass, then unregisters itself so later layouts do nothing.
 */
package com.cm.launcher;

import android.view.View;
import android.view.ViewTreeObserver;

final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {

	GlobalLayoutCallback(Launcher _launcher, View hostView, Runnable runnable,
			ViewTreeObserver viewtreeobserver) {
		launcher = _launcher;
		view = hostView;
		action = runnable;
		observer = viewtreeobserver;
	}

	final Launcher launcher;
	private final View view;
	private final Runnable action;
	private final ViewTreeObserver observer;

	@Override
	public final void onGlobalLayout() {
		view.post(action);
		observer.removeGlobalOnLayoutListener(this);
	}
}
