/*
 * Closes UpdateActivity when its back button is pressed and replaces the default exit animation
 * with a slide.
 */
package com.cm.launcher.guide;

import android.view.View;

import com.cm.launcher.R;

final class UpdateBackClickListener implements View.OnClickListener {

	UpdateBackClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
        // Must follow finish() so that the transition applies to this exit.
        activity.overridePendingTransition(android.R.anim.slide_in_left,
        												R.anim.toright);
    }

    private final UpdateActivity activity;

}
