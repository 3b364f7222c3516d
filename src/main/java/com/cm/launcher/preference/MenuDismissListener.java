/*
 * Sets ranksDialogClosed on the main menu preference screen each time the dialog it is attached to
 * is dismissed, however that happens.
 */
package com.cm.launcher.preference;

import android.content.DialogInterface;

final class MenuDismissListener implements DialogInterface.OnDismissListener {
   final JalmeLioMainMenuSettingPreference preference;

   MenuDismissListener(JalmeLioMainMenuSettingPreference preference) {
      this.preference = preference;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      this.preference.ranksDialogClosed = true;
   }
}
