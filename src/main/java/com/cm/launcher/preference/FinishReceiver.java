/*
 * Finishes the owning settings activity on every broadcast it receives, whatever the intent's
 * action or extras.
 */
package com.cm.launcher.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
   final JalmeLioSettingsActivity activity;


   FinishReceiver(JalmeLioSettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      activity.finish();
   }
}
