/*
 * Hides the help WebView while a page loads and shows it once loading ends, so half-drawn pages
 * are not seen. Tapped links load in the same view.
 */
package com.cm.launcher.preference;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
   final SettingsHelpActivity activity;

   HelpWebViewClient(SettingsHelpActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      try {
         // Waits 200 ms on the callback thread before showing the view. An interruption is only
         // printed, and the view is still shown.
         Thread.sleep(200L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
      view.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      view.setVisibility(View.GONE);
      super.onPageStarted(view, url, favicon);
   }

   /**
    * Load errors are ignored, so the view is shown again when onPageFinished follows.
    */
   @Override
   public final void onReceivedError(WebView webView, int code, String error, String urlValue) {
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
      // Returning true after loadUrl keeps every link inside this WebView instead of handing it to
      // another app.
      webView.loadUrl(url);
      return true;
   }
}
