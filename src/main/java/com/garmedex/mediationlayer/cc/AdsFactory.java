/*
 * Builds WebView-based ad views from an AdInfo. createView takes a static HTML path when the ad
 * has no tag and a video-player path otherwise, and either path falls back to an empty ImageView
 * if building throws. Both paths install a WebViewClient that reports banner clicks to the
 * listener, passes every intercepted URL to Utils.makeClick, and claims URLs containing https so
 * the WebView does not navigate to them itself. Interstitial sizing uses getScale and getparams,
 * which derive an initial zoom and a layout size from the display and a 320 by 480 reference.
 */
package com.garmedex.mediationlayer.cc;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;

@SuppressWarnings({"deprecation"})
class AdsFactory {

    // Blank placeholder, returned when no ad is loaded or when building a WebView fails.
    @NonNull
    static View emptyAd(@NonNull Context context) {

        return new ImageView(context);
    }

    @NonNull
    static View createView(@NonNull Context context,
                           @NonNull AdInfo adInfo,
                           FrameLayout.LayoutParams layoutParams,
                           @Nullable AdsListener listener) {

        // An empty tag selects the static HTML path; any non-empty tag is later passed to the
        // page's loadAdPlayer function.
        if(adInfo.getTag().length() == 0) {
            return createStaticAd(context, adInfo, layoutParams, listener);
        }

        return createVideoAd(context, adInfo, layoutParams, listener);
    }

    private static View createStaticAd(@NonNull final Context context, @NonNull final AdInfo adInfo,
                                 FrameLayout.LayoutParams layoutParams,
                                 @Nullable final AdsListener listener) {

        try {

            WebView webView = new WebView(context);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(false);

            // The HTML is base64 encoded so that loadData does not misread characters such as # or
            // % in the markup.
            byte[] data = adInfo.getHtml().getBytes("UTF-8");
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);

            webView.loadData(base64, "text/html; charset=utf-8", "base64");

            // Interstitial sizing: CUSTOM networks only get a zoom, GENERAL ones also get computed
            // layout params, and every other case, including all banners, uses the caller's
            // params.
            if (adInfo.getType() == MediationType.INTERSTITIAL && adInfo.getNetworkType() == NetworkType.CUSTOM){

                webView.setInitialScale(getScale(context));
            }

            else if (adInfo.getType() == MediationType.INTERSTITIAL && adInfo.getNetworkType() == NetworkType.GENERAL)
            {
                webView.setLayoutParams(getparams(context));
                webView.setInitialScale(getScale(context));
            }
            else {

                webView.setLayoutParams(layoutParams);
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                    return shouldOverrideUrlLoading(urlNewString);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    return shouldOverrideUrlLoading(request.getUrl().toString());
                }

                private boolean shouldOverrideUrlLoading(@NonNull String url) {

                    if (adInfo.getType() == MediationType.BANNER) {

                        AdsLogger.INSTANCE.d(StringsConstants.DEBUG.CLICK, adInfo.getType());

                        DelegateManager.INSTANCE.notifyOnClick(listener, adInfo.getType());
                    }

                    // Each intercepted URL goes to makeClick, and banners notify onClick first.
                    // Returning true for URLs containing https keeps the WebView from loading
                    // them, while other URLs still load inside the view.
                    Utils.makeClick(context, adInfo, url, listener);

                    return url.contains("https");
                }
            });


            return webView;

        } catch (Exception e) {

            Log.v("ERROR", e.getMessage());

            return emptyAd(context);
        }
    }


    private static View createVideoAd(@NonNull final Context context, @NonNull final AdInfo adInfo,
                                      FrameLayout.LayoutParams layoutParams,
                                      @Nullable final AdsListener listener) {

        try {

            WebView webView = new WebView(context);

            // clearCache(true) also removes disk files, and because the WebView cache is per
            // application, it affects every WebView in the app.
            webView.clearCache(true);
            webView.clearHistory();

            WebSettings settings = webView.getSettings();

            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

            settings.setJavaScriptEnabled(true);
            // Popup windows are allowed so the player can call window.open, which reaches
            // onCreateWindow below.
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);

            webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {

                    // Each popup gets its own WebView, shown in a Dialog. It is handed back
                    // through the WebViewTransport in resultMsg, and sending that message lets the
                    // opener's window.open complete; returning true reports that the window was
                    // created.
                    WebView newWebView = new WebView(context);
                    newWebView.getSettings().setJavaScriptEnabled(true);

                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(newWebView);

                    dialog.show();

                    newWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onCloseWindow(WebView window) {

                            // When the popup's script closes its window, the dialog hosting it is
                            // dismissed.
                            dialog.dismiss();
                        }
                    });

                    ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
                    resultMsg.sendToTarget();

                    return true;
                }
            });
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Runs after every finished page load, so the player starts with the tag once
                    // the HTML has loaded. The tag is first escaped into a quoted JavaScript
                    // literal and then spliced into the URL.
                    view.loadUrl("javascript:loadAdPlayer(" + toJsStringLiteral(adInfo.getTag()) + ");");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                    return shouldOverrideUrlLoading(urlNewString);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    return shouldOverrideUrlLoading(request.getUrl().toString());
                }

                private boolean shouldOverrideUrlLoading(@NonNull String url) {

                    if (adInfo.getType() == MediationType.BANNER) {

                        AdsLogger.INSTANCE.d(StringsConstants.DEBUG.CLICK, adInfo.getType());

                        DelegateManager.INSTANCE.notifyOnClick(listener, adInfo.getType());
                    }

                    Utils.makeClick(context, adInfo, url, listener);

                    return url.contains("https");
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }

            // The fixed https base URL gives the inline HTML an origin, so relative resources in
            // it resolve against that base; the empty last argument is the history URL.
            webView.loadDataWithBaseURL("https://mediation.example", adInfo.getHtml(), "text/html", "UTF-8", "");

                webView.setBackgroundColor(Color.BLACK);

            return webView;

        } catch (Exception e) {

            Log.v("ERROR", e.getMessage());

            return emptyAd(context);
        }
    }


    @NonNull
    private static String toJsStringLiteral(@NonNull String value) {

        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-' || c == '/' || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }

    // Returns an initial WebView zoom in percent that scales a 320-wide portrait or 480-wide
    // landscape layout to the display, or 1 if there is no window service. For example, portrait
    // on a 1080-pixel-wide display gives 1080/320*100 = 337 after truncation, and landscape on a
    // 1080-pixel-tall display gives 1080/480*100 = 225. An undefined orientation leaves height at
    // 0, so the result is 0, which setInitialScale treats as the default zoom.
    private static int getScale(@NonNull Context context){

        if (context.getSystemService(Context.WINDOW_SERVICE) != null) {

            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int orientation = context.getResources().getConfiguration().orientation;
            int width = 320;
            int height = 0;

            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    width = 480;
                    height = display.getHeight();
                    break;

                case Configuration.ORIENTATION_PORTRAIT:
                    width = 320;
                    height = display.getWidth();
                    break;
            }

            Double h = new Double(height);
            Double w = new Double(width);
            Double val = h / w;
            val = val * 100d;

            return val.intValue();

        }

        else{

            return 1;
        }
    }

    // Gives a GENERAL interstitial a centered box whose long side is 480/320 of the short side.
    // Landscape keeps full height and sets width to height*480/320, so a 1080-pixel-tall display
    // gives 1620. Portrait keeps full width and sets height to width*480/320, so a 1080-pixel-wide
    // display gives 1620. Any other orientation, or a missing window service, ends at
    // wrap_content.
    private static FrameLayout.LayoutParams getparams(@NonNull Context context){

        if (context.getSystemService(Context.WINDOW_SERVICE) != null) {

            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int orientation = context.getResources().getConfiguration().orientation;
            int width = 0;
            int height = 0;
            int displayWidth = 0;

            FrameLayout.LayoutParams fl;

            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    width = 480;
                    height = display.getHeight();

                    fl = new FrameLayout.LayoutParams((height * width) / 320 , FrameLayout.LayoutParams.MATCH_PARENT);
                    fl.gravity = Gravity.CENTER;
                    return fl;

                case Configuration.ORIENTATION_PORTRAIT:
                    width = 320;
                    height = 480;
                    displayWidth = display.getWidth();

                    fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (displayWidth * height) / width);
                    fl.gravity = Gravity.CENTER;
                    return fl;

            }
        }

        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
