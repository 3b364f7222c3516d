/*
 * Does no background work. It hides the activity's help WebView before running, then on the main
 * thread loads helpUrl into it and shows it.
 */
package com.cm.launcher.preference;

import android.os.AsyncTask;
import android.view.View;

final class LoadHelpUrlTask extends AsyncTask {
   final SettingsHelpActivity activity;


   LoadHelpUrlTask(SettingsHelpActivity activity) {
      this.activity = activity;
   }

   private Void loadHelpUrl() {
      try {
         activity.helpWebView.loadUrl(activity.helpUrl);
         return null;
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   protected final Object doInBackground(Object... params) {
      // With nothing to do here, onPostExecute follows onPreExecute almost at once.
      return null;
   }

   @Override
   protected final void onPostExecute(Object result) {
      this.loadHelpUrl();
      this.activity.helpWebView.setVisibility(View.VISIBLE);
      super.onPostExecute(result);
   }

   @Override
   protected final void onPreExecute() {
      this.activity.helpWebView.setVisibility(View.GONE);
      super.onPreExecute();
   }
}
