/*
 * Finishes the ForeignDigMore activity.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

final class ForeignDigMoreBackClickListener implements View.OnClickListener {
	final ForeignDigMore more;

	ForeignDigMoreBackClickListener(ForeignDigMore more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		more.finish();
	}
}
