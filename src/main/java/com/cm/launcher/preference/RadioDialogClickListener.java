/*
 * Handles the OK and cancel buttons of the main menu drawer grid dialog. OK maps the checked radio
 * button to option 0 to 3, saves it with saveRanks and rebuilds the ranks preference summary from
 * the stored landscape rows and columns. Cancel only dismisses the dialog.
 */
package com.cm.launcher.preference;

import android.view.View;

import com.cm.launcher.R;

final class RadioDialogClickListener implements View.OnClickListener {
   final JalmeLioMainMenuSettingPreference preference;

   RadioDialogClickListener(JalmeLioMainMenuSettingPreference preference) {
      this.preference = preference;
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
         case R.id.ranks_ok:
            this.preference.ranksDialog.dismiss();
            // If no button is checked (-1) or an unlisted one is, checkedOption keeps its earlier
            // value, and that value is still saved.
            int checkedId = this.preference.ranksGroup.getCheckedRadioButtonId();
            if(checkedId == this.preference.option1Button.getId()) {
               this.preference.checkedOption = 0;
            }

            if(checkedId == this.preference.option2Button.getId()) {
               this.preference.checkedOption = 1;
            }

            if(checkedId == this.preference.option3Button.getId()) {
               this.preference.checkedOption = 2;
            }

            if(checkedId == this.preference.option4Button.getId()) {
               this.preference.checkedOption = 3;
            }

            this.preference.saveRanks(this.preference.checkedOption);
            if(this.preference.ranksPref != null) {
               // Rows and columns are read back after saveRanks, so the summary shows what was
               // just stored.
               int rows = LauncherPrefs.getDrawerRowsLandscape(this.preference);
               int columns = LauncherPrefs.getDrawerColumnsLandscape(this.preference);
               // buildSummary takes columns before rows, the reverse of the order they are read
               // in.
               this.preference.ranksPref.setSummary(this.preference.buildSummary(false, columns, rows));
               return;
            }
            // This break is reached only when ranksPref is null, after the option is already
            // saved.
            break;
         case R.id.ranks_cancel:
            this.preference.ranksDialog.dismiss();
      }

   }
}
