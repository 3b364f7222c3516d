/*
 * Runs on the looper of the thread that created it and turns load-failure message codes into
 * ForeignDigMore's error display.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Handler;
import android.os.Message;

final class ForeignDigMoreHandler extends Handler {
	final ForeignDigMore more;

	ForeignDigMoreHandler(ForeignDigMore more) {
		this.more = more;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages 273 and 274 both call ForeignDigMore.showLoadError; any other code is ignored.
		switch (msg.what) {
		case 273:
			ForeignDigMore.showLoadError(this.more);
			break;
		case 274:
			ForeignDigMore.showLoadError(this.more);
			break;
		default:
		}
	}
}
