/*
 * Full-screen activity for video and rewarded ads, launched through start with the caller's
 * orientation. onCreate builds the same layout and ad view as AdsInterstitialActivity and passes
 * the WebView to setVideoInterface.
 */
package com.garmedex.mediationlayer.cc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.R;

public final class AdsVideoActivity extends AbsActivity {

    public static void start(@NonNull Context context, @NonNull AdInfo adInfo, @NonNull AdsListener listener) {

        start(context, AdsVideoActivity.class, getOrientation(context), adInfo, listener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ads_video);

        cover = findViewById(R.id.cover);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        // Uses the interstitial factory, so a video ad goes through the tag-based player path
        // whenever its tag is non-empty.
        View view = InterstitialFactory.getInterstitial(this, adInfo, listener);

        FrameLayout container = findViewById(R.id.root);
        // Inserted at index 0 so the layout's existing children draw over the ad.
        container.addView(view, 0);


        setVideoInterface(((WebView) view));
    }
}
