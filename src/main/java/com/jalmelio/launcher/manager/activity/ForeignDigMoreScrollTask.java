package com.jalmelio.launcher.manager.activity;

final class ForeignDigMoreScrollTask implements Runnable {
	final ForeignDigMore more;

	ForeignDigMoreScrollTask(ForeignDigMore more) {
		this.more = more;
	}

	@Override
	public void run() {
		// Calls clearPendingLoad with false, then returns the grid to its first item.
		ForeignDigMore.clearPendingLoad(this.more, false);
		this.more.gridView.setSelection(0);
	}
}
