package com.cm.launcher.preference;

import android.view.View;

final class RadioDialogClickListener implements View.OnClickListener {
   final JalmeLioMainMenuSettingPreference preference;

   RadioDialogClickListener(JalmeLioMainMenuSettingPreference preference) {
      this.preference = preference;
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
         case 2131165288:
            this.preference.rowColumnDialog.dismiss();
            int checkedId = this.preference.rowColumnGroup.getCheckedRadioButtonId();
            if(checkedId == this.preference.radioOption1.getId()) {
               this.preference.selectedIndex = 0;
            }

            if(checkedId == this.preference.radioOption2.getId()) {
               this.preference.selectedIndex = 1;
            }

            if(checkedId == this.preference.radioOption3.getId()) {
               this.preference.selectedIndex = 2;
            }

            if(checkedId == this.preference.radioOption4.getId()) {
               this.preference.selectedIndex = 3;
            }

            this.preference.saveSelectedIndex(this.preference.selectedIndex);
            if(this.preference.ranksPref != null) {
               int rows = LauncherPrefs.getRowCount(this.preference);
               int columns = LauncherPrefs.getColumnCount(this.preference);
               this.preference.ranksPref.setSummary(this.preference.buildSummary(false, rows, columns));
               return;
            }
            break;
         case 2131165289:
            this.preference.rowColumnDialog.dismiss();
      }

   }
}
