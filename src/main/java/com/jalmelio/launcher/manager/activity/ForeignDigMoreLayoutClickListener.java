/*
 * Plays the title arrow animation and opens DigDialog for a result.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title bar opens the category dialog; its choice comes back to onActivityResult.
 */
final class ForeignDigMoreLayoutClickListener implements View.OnClickListener {
	final ForeignDigMore more;

	ForeignDigMoreLayoutClickListener(ForeignDigMore more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		more.topImage.startAnimation(more.enterAnim);
		// Request code 1 is the code onActivityResult must match to take the chosen category.
		more.startActivityForResult(new Intent(more, DigDialog.class), 1);
	}
}
