/*
 * Stops the banner's automatic flipping once the host fragment is no longer added to an activity.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

import com.jalmelio.launcher.manager.view.ViewFlow;

/**
 * Stops the banner's auto flow once the digest has left its screen.
 */
final class FlowPageChangeListener implements ViewFlow.ViewSwitchListener {
	final ForeignSingerActivity fragment;
	final ViewFlow viewFlow;

	FlowPageChangeListener(ForeignSingerActivity fragment, ViewFlow viewFlow) {
		this.fragment = fragment;
		this.viewFlow = viewFlow;
	}

	@Override
	public void onSwitched(View view, int position) {
		// This is checked on every switch, so the flow stops at the first switch after the
		// fragment is detached.
		if (!fragment.isAdded()) {
			viewFlow.stopAutoFlow();
		}
	}
}
