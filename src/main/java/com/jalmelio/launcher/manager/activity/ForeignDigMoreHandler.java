package com.jalmelio.launcher.manager.activity;

import android.os.Handler;
import android.os.Message;

final class ForeignDigMoreHandler extends Handler {
	final ForeignDigMore more;

	ForeignDigMoreHandler(ForeignDigMore paramZtzq_Dig_More) {
		this.more = paramZtzq_Dig_More;
	}

	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// Messages 273 and 274 both call ForeignDigMore.showLoadError; any other code is ignored.
		switch (paramMessage.what) {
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
