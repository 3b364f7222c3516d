/*
 * Saves the canvas's cropped bitmap according to the activity's bgType and closes the activity.
 * Type 1 stores it as "pattern_carbon_fiber_dark" and updates the background preferences; type 2
 * stores it as "jalmelio_lock_custom_bg" and broadcasts a change; type 3 stores it under the same
 * name and returns RESULT_OK. Any other value does nothing.
 */
package com.cm.launcher.crop.activity;

import android.app.Activity;
import android.content.Intent;

import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.util.ExcludedPackages;

final class CropRunnable implements Runnable {
    final CropActivity activity;

    CropRunnable(CropActivity cropActivity) {
        activity = cropActivity;
    }

    public final void run() {
        switch (activity.bgType) {
            case 1:
                // Exceptions here are swallowed, so a failed save leaves the preferences untouched
                // and the activity open.
                try {
                    ExcludedPackages.saveBitmap(activity,
                            activity.cropCanvas.getCroppedBitmap(),
                            "pattern_carbon_fiber_dark");
                    AppPrefs.setCustomBackground(activity, true);
                    // Type 2 with default-background false marks the custom image as active;
                    // MainMenuBackground's default option sets type 1 and true instead.
                    AppPrefs.setBackgroundType(activity, 2);
                    AppPrefs.setDefaultBackground(activity, false);
                    activity.finish();
                } catch (final Exception e) {
                }
                break;
            case 2:
                ExcludedPackages.saveBitmap(activity, activity.cropCanvas
                                .getCroppedBitmap(),
                        "jalmelio_lock_custom_bg");
                final Intent lockIntent = new Intent("android.intent.action.jalmelio.lock.changebg");
                activity.sendBroadcast(lockIntent);
                activity.finish();
                break;
            case 3:
                ExcludedPackages.saveBitmap(activity, activity.cropCanvas
                                .getCroppedBitmap(),
                        "jalmelio_lock_custom_bg");
                // The result reaches the caller that started CropActivity for a result.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
        }
    }
}
