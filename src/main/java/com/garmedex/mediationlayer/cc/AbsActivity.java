/*
 * Full-screen activity that plays an ad inside a WebView and reports its lifecycle to an
 * AdsListener. start stores the orientation, ad and listener in static fields before launching, so
 * one ad is held at a time and the new instance reads them in onCreate and onStart.
 * setVideoInterface connects the page to a JavaScript bridge. The bridge's post messages drive the
 * flow: start the player, hide the loading cover, report a click, show an end card or close.
 * onDestroy reports the close and, for a completed rewarded video, the reward.
 */
package com.garmedex.mediationlayer.cc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.R;

import java.util.concurrent.TimeUnit;

@SuppressLint("Registered")
public class AbsActivity extends Activity {

    /**
     * Built with no fields set, so it reports not loaded until start replaces it.
     */
    static AdInfo adInfo = new AdInfo.Builder().build();
    static AdsListener listener;

    private static final String BRIDGE = "AndroidBridge";
    private static int orientation;
    public FrameLayout cover;
    public ProgressBar progressBar;
    private boolean clickNotified = false;
    private boolean completed = false;
    private WebView webView;

    static void start(
            @NonNull Context context,
            @NonNull Class activity,
            int orientation,
            @NonNull AdInfo adInfo,
            @NonNull AdsListener listener) {
        AbsActivity.orientation = orientation;
        AbsActivity.adInfo = adInfo;
        AbsActivity.listener = listener;

        Intent intent = new Intent(context, activity);
        // NO_HISTORY keeps the ad out of the back stack, so navigating away finishes it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    /**
     * Keeps the current orientation but lets the sensor flip it 180 degrees; for example, a
     * portrait device yields SENSOR_PORTRAIT.
     */
    static int getOrientation(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setRequestedOrientation(orientation);
        if (adInfo == null) finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Pixels are sent on a worker thread to keep network calls off the main thread. onStart
        // runs each time the activity becomes visible, so pixels and onShow repeat then.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Utils.sendPixels(adInfo);
            }
        }).start();


        AdsLogger.INSTANCE.d(StringsConstants.DEBUG.SHOW, adInfo.getType());
        DelegateManager.INSTANCE.notifyOnShow(listener, adInfo.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdsLogger.INSTANCE.d(StringsConstants.DEBUG.CLOSE, adInfo.getType());
        DelegateManager.INSTANCE.notifyOnClose(listener, adInfo.getType());

        // completed is set only by the bridge's completed message, so closing a rewarded video
        // early sends no reward.
        if (adInfo.getType() == MediationType.REWARDED_VIDEO && completed) {
            AdsLogger.INSTANCE.d(StringsConstants.DEBUG.REWARD, adInfo.getType());
            DelegateManager.INSTANCE.notifyOnReward(listener, adInfo.getType());
        }
    }

    public void setVideoInterface(WebView webView) {
        this.webView = webView;
        // An empty tag hides the cover and shows the close button at once, instead of waiting for
        // the player.
        if (adInfo.getTag().length() == 0) {
            cover.setVisibility(View.GONE);
            setSkippableMode();
        }
        // On versions below JELLY_BEAN_MR1 the activity closes rather than expose the bridge,
        // which the page reaches under the name AndroidBridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new WebViewJavaScriptInterface(), BRIDGE);
        } else {
            finish();
        }
    }

    private void setSkippableMode() {
        findViewById(R.id.close).setVisibility(View.VISIBLE);
    }

    public class WebViewJavaScriptInterface {

        WebViewJavaScriptInterface() {
        }

        /**
         * Called by page JavaScript off the main thread, so UI work is posted to the views or to
         * the main looper. Messages are matched by substring in a fixed order, and the first match
         * wins; for example, a message containing load starts the player even if it also contains
         * click.
         */
        @JavascriptInterface
        public void post(@NonNull final String message) {

            Log.v("VAST", message);

            if (message.contains("load")) {
                webView.post(new Runnable() {

                    @Override
                    public void run() {

                        webView.loadUrl("javascript:startAdPlayer();");

                    }
                });
            } else if (message.contains("oncanplaythrough")) {
                progressBar.post(new Runnable() {

                    @Override
                    public void run() {

                        cover.setVisibility(View.GONE);

                    }
                });
            } else if (message.contains("click")) {
                // Ensures onClick fires at most once per activity instance.
                if (!clickNotified) {
                    clickNotified = true;
                    AdsLogger.INSTANCE.d(StringsConstants.DEBUG.CLICK, adInfo.getType());
                    DelegateManager.INSTANCE.notifyOnClick(listener, adInfo.getType());
                }
            } else if (message.contains("completed")) {
                completed = true;
                if (adInfo.getEndCard().length() > 0) {
                    // An end card containing http is loaded as HTML into the same WebView and the
                    // close button appears; any other end card, or none, finishes the activity.
                    if (adInfo.getEndCard().contains("http")) {

                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.clearCache(true);
                                        webView.clearHistory();
                                        webView.loadDataWithBaseURL("https://mediation.example", adInfo.getEndCard(), "text/html", "UTF-8", "");
                                        setSkippableMode();
                                    }
                                },
                                TimeUnit.SECONDS.toMillis(0));
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else if (message.contains("empty")) {
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        webView.setVisibility(View.INVISIBLE);

                    }
                });
                finish();
            }
        }

    }
}
