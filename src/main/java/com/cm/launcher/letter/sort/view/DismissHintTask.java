/*
 * Runnable that hides the given SideBar's hint view while keeping its layout space (INVISIBLE
 * rather than GONE).
 */
package com.cm.launcher.letter.sort.view;

import android.view.View;

final class DismissHintTask implements Runnable {

	final SideBar sideBar;

	DismissHintTask(SideBar s) {
		super();
		sideBar = s;
	}

	@Override
    public void run() {
		sideBar.hintView.setVisibility(View.INVISIBLE);
	}
}
