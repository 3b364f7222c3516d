/*
 * Click handler for one entry of a CustomDialog on the desktop settings screen. It dismisses the
 * dialog, then acts on the option index fixed at construction. Option 0 opens the system
 * screen-lock chooser, 1 starts feedback, 2 runs DatabaseCopyTask and 3 runs DatabaseImportTask.
 * Any other index does nothing.
 */
package com.cm.launcher.preference;

import android.content.Intent;
import android.view.View;

import com.cm.launcher.LauncherPreferences;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.FeedbackHelper;

final class SettingsOptionClickListener implements View.OnClickListener {
   final JalmeLioDeskTopSubSettingsPreference settingsPreference;
   private int option;
   private CustomDialog dialog;


   public SettingsOptionClickListener(JalmeLioDeskTopSubSettingsPreference settingsPreference, int option, CustomDialog dialog) {
      this.settingsPreference = settingsPreference;
      this.option = option;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // The dialog is dismissed before any action, including for unknown options.
      dialog.dismiss();
      switch(option) {
      case 0:
         try {
            Intent intent = new Intent();
            intent.setAction("android.app.action.SET_NEW_PASSWORD");
            // Targets the Settings app's ChooseLockGeneric component explicitly, not just the
            // action.
            intent.setClassName("com.android.settings", "com.android.settings.ChooseLockGeneric");
            this.settingsPreference.startActivity(intent);
            return;
         } catch (Exception e) {
            return;
         }
      case 1:
         (new FeedbackHelper()).startFeedback(settingsPreference, settingsPreference.getResources().getString(R.string.feedback_title));
         return;
      case 2:
         // Writes back the value it has just read, so the stored db_export count stays the same.
         LauncherPreferences.setIntSetting(settingsPreference, "db_export", LauncherPreferences.getIntSetting(settingsPreference, "db_export"));
         new DatabaseCopyTask(settingsPreference).execute(new Void[0]);
         return;
      case 3:
         // Writes back the value it has just read, so the stored db_import count stays the same.
         // The import task then shows its own progress and result.
         LauncherPreferences.setIntSetting(settingsPreference, "db_import", LauncherPreferences.getIntSetting(settingsPreference, "db_import"));
         new DatabaseImportTask(settingsPreference).execute(new Void[0]);
         return;
      default:
      }
   }
}
