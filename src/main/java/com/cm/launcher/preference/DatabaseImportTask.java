/*
 * Restores the launcher database and the APP_CATALOG_ preference files from external storage on a
 * background thread. onPreExecute shows a progress dialog. doInBackground runs importDatabase,
 * which returns a message string for each outcome. onPostExecute dismisses the dialog and shows
 * that string as a toast. A successful copy also broadcasts the settings-finish action, sets
 * needsRestart on the owning screen and finishes it.
 */
package com.cm.launcher.preference;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;

import java.io.File;
import java.io.IOException;

final class DatabaseImportTask extends AsyncTask {
   final JalmeLioDeskTopSubSettingsPreference settingsPreference;
   private final ProgressDialog progressDialog;


   DatabaseImportTask(JalmeLioDeskTopSubSettingsPreference preference) {
      this.settingsPreference = preference;
      this.progressDialog = new ProgressDialog(preference);
   }

   private String importDatabase() {
      // "mounted" is the value of Environment.MEDIA_MOUNTED, so any other storage state returns
      // the busy message before any file is touched.
      if(!"mounted".equals(Environment.getExternalStorageState())) {
         return this.settingsPreference.getResources().getString(R.string.sdcard_busy);
      } else {
         File source = new File(Environment.getExternalStorageDirectory(), "cm_launcher.db");
         if(!source.exists()) {
            return this.settingsPreference.getResources().getString(R.string.db_import_not_found);
         } else if(!source.canRead()) {
            return this.settingsPreference.getResources().getString(R.string.db_import_unreadable);
         } else {
            // The existing database file is deleted and created again empty, so the copy always
            // writes into a fresh file.
            File target = this.settingsPreference.getDatabasePath("launcher.db");
            if(target.exists()) {
               target.delete();
            }

            try {
               target.createNewFile();

               JalmeLioDeskTopSubSettingsPreference.copyFile(source, target);
               // Preference files are copied only after the database copy returns normally. An
               // IOException from either step lands in the catch below and yields the failure
               // message.
               importSharedPrefs();
               Intent intent = new Intent("com.jalmelio.action.settings.finish");
               this.settingsPreference.sendBroadcast(intent);
               // needsRestart is set before finish(), so the flag is already on the screen when it
               // closes.
               this.settingsPreference.needsRestart = true;
               this.settingsPreference.finish();
               return this.settingsPreference.getResources().getString(R.string.db_import_success);
            } catch (IOException e) {
               return this.settingsPreference.getResources().getString(R.string.db_import_fail);
            }
         }
      }
   }

   // Copies the APP_CATALOG_* preference files from external storage into the app's shared_prefs.
   private static void importSharedPrefs() throws IOException {
      // list() returns null when the directory cannot be listed; then no preference file is copied
      // and no error is raised.
      String[] names = Environment.getExternalStorageDirectory().list();
      if(names != null) {
         for(String name : names) {
            if(name.startsWith("APP_CATALOG_")) {
               File source = new File(Environment.getExternalStorageDirectory(), name);
               // The target path is the app's shared_prefs directory under the data directory,
               // built from a fixed package path and the same file name.
               File target = new File(Environment.getDataDirectory() + "/data/com.cm.launcher/shared_prefs/" + name);
               // A single unreadable match stops the loop with IOException. Files copied before it
               // stay in place.
               if(!source.canRead()) {
                  throw new IOException();
               }

               if(target.exists()) {
                  target.delete();
               }

               target.createNewFile();

               JalmeLioDeskTopSubSettingsPreference.copyFile(source, target);
            }
         }
      }

   }

   @Override
   protected final Object doInBackground(Object... params) {
      return this.importDatabase();
   }

   @Override
   protected final void onPostExecute(Object result) {
      // The cast holds because doInBackground only ever returns importDatabase's String.
      String message = (String)result;
      if(this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      LauncherUtils.showShortToast(this.settingsPreference, message, Toast.LENGTH_SHORT);
   }

   @Override
   protected final void onPreExecute() {
      this.progressDialog.setMessage(this.settingsPreference.getResources().getString(R.string.db_import_progress));
      this.progressDialog.show();
   }
}
