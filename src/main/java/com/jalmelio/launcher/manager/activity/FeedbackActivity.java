/*
 * Hosts a feedback survey page in a WebView. onCreate inflates the layout, then init sets up the
 * WebView's zoom, downloads, chrome client and script bridge and creates the progress dialog. The
 * survey URL, with the device's URL parameters appended, is then loaded on a separate
 * FeedbackLoadThread. The handler made in the constructor and progressDialog are package-visible,
 * so the helper classes built with this activity can reach them. The Back key walks the page
 * history before it closes the screen.
 */
package com.jalmelio.launcher.manager.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.util.SessionManager;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends Activity
{

    private static final String LOG_TAG = "ThemeDiyYinDao";
    Handler handler;
    private WebView webView;
    private ProgressBar progressBar;
    ProgressDialog progressDialog;
    private String country;
    private String language;

    /**
     * init must run before onPause can be called, because onPause dereferences the progressDialog
     * that is created here.
     */
    @TargetApi(7)
    public void init()
    {
        ((Button)findViewById(R.id.tool_setting_include)).setOnClickListener(new FeedbackButtonListener(this));
        webView = (WebView)findViewById(R.id.feedback_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new FeedbackDownloadListener(this));
        // The survey comes over plain HTTP: below API 17 its script could reach every public
        // method of the bridge (reflection included), so the bridge is only added from 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(new WebAppInterface(this), "Feedback");
        webView.setWebChromeClient(new FeedbackChromeClient(this));
        // The dialog is only built and styled here; nothing in this file shows it, so it is left
        // to the helpers that receive this activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.woaibudan));
    }

    public void loadurl(final WebView webview, final String url)
    {
        (new FeedbackLoadThread(this, webview, url)).start();
    }

    /**
     * The handler is created at construction, before onCreate, so it exists before the load thread
     * started in onCreate is created.
     */
    public FeedbackActivity()
    {
        handler = new FeedbackHandler(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        ThemeHelper.log(this, "ThemeDiyYinDao", "onCreate()------");
        setContentView(R.layout.feedback);
        init();
        // The parameter string is appended directly after the query that is already in the base
        // URL, with no separator added here.
        String urlParams = ThemeHelper.getUrlParams(this);
        loadurl(webView, (new StringBuilder("http://feedback.example/misc/?do=Survey.Main")).append(urlParams).toString());
        // Registers this screen with the shared SessionManager under the key "feed".
        SessionManager.getInstance().addActivity("feed", this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // Back first steps through the WebView's own history. Only when there is no earlier page
        // does Back finish the activity, and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, keyevent);
        else
            return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        // Dismissing on pause keeps the spinner from staying attached while the screen is in the
        // background.
        progressDialog.dismiss();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        ThemeHelper.log(this, "ThemeDiyYinDao", "onResume()------");
    }


}
