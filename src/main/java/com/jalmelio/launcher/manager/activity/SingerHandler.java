/*
 * Relays message 273 from the main-thread queue to ForeignSingerActivity.showRetry with the
 * activity given at construction; every other message code is dropped.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 273 (offline at start): the digest shows its retry view.
 */
final class SingerHandler extends Handler {
	final ForeignSingerActivity fragment;

	SingerHandler(ForeignSingerActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 273) {
			ForeignSingerActivity.showRetry(fragment);
		}
	}
}
