/*
 * The web overlay screen: shows the page at the intent's "webViewUrl" in a WebView whose script
 * reaches the SDK through a JavascriptBridge (named "SpilSDK" on the page) built with the intent's
 * "actionListener" and "eventData", and a spinner that the page shows and hides.
 */
package com.ixdanix.spilsdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

public class WebViewActivity extends Activity {

    public static final String JAVASCRIPT_INTERFACE = "SpilSDK";

    private static WebViewActivity activity;

    WebView webView;
    private ProgressBar spinner;

    /**
     * The overlay screen that is open, or null.
     */
    public static WebViewActivity getActivity() {
        return activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if ("portrait".equals(WebManager.webViewActivityOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if ("landscape".equals(WebManager.webViewActivityOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JavascriptBridge(this, extras), JAVASCRIPT_INTERFACE);
        spinner = new ProgressBar(this);

        FrameLayout layout = new FrameLayout(this);
        layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        String url = extras.getString("webViewUrl");
        LoggingUtil.d("Opening web overlay " + url);
        webView.loadUrl(url);
    }

    /**
     * Hides the spinner; the page calls it once it has loaded.
     */
    public void hideSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the spinner over the page, from the given activity's UI thread.
     */
    public void showAdvanceSpinner(Activity from) {
        from.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.VISIBLE);
                spinner.bringToFront();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        webView.destroy();
        super.onDestroy();
    }
}
