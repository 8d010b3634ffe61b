package com.garmedex.mediationlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.network.Request;

import mediationserver.MediationServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.FullScreenAd;

/**
 * Does the host app's part with an app key of the stand-in server: init, then an interstitial and a rewarded video (each
 * clicked, played out and closed) and a banner; returns what the library's listener heard, one line an event.
 */
final class AdNetworkRun {

    private AdNetworkRun() {
    }

    static List<String> run(String appKey) throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        try (MediationServer server = new MediationServer()) {
            System.setProperty(Request.URL_BASE_SETTING, server.base);
            System.setProperty(Request.URL_FIREHOSE_SETTING, server.firehose);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GarmeDexMediation.setUserConsent(activity, true);
            GarmeDexMediation.addListener(new GarmeDexMediationListener() {
                @Override
                public void onMediationTypeLoad(MediationType type) {
                    events.add("load " + type);
                }

                @Override
                public void onShow(MediationType type, String network, String location, Info info) {
                    events.add("show " + type + " " + network);
                }

                @Override
                public void onClick(MediationType type, String network, String location) {
                    events.add("click " + type + " " + network);
                }

                @Override
                public void onClose(MediationType type, String network, String location) {
                    events.add("close " + type + " " + network);
                }

                @Override
                public void onReward(MediationType type, String network, String reward) {
                    events.add("reward " + type + " " + network);
                }

                @Override
                public void onError(String message, MediationType type, String location) {
                    events.add("error " + type + " " + message);
                }
            });
            events.add("init " + InitExample.init(activity, appKey));

            if (waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL))) {
                GarmeDexMediation.showInterstitial(activity, "level_end");
                playOut();
            }
            if (waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO))) {
                GarmeDexMediation.showRewardedVideo(activity, "level_end");
                playOut();
            }
            GarmeDexMediation.showBanner(activity, "main_menu");
            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("show BANNER")));
        }
        return events;
    }

    /** Clicks the full-screen ad on show, lets it play out and closes it with its button. */
    private static void playOut() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog screen = ShadowDialog.getLatestDialog();
        ViewGroup ad = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.PLAY_MS));
        ad.getChildAt(0).performClick();
        waitFor(() -> !screen.isShowing());
    }

    /** Runs the main looper until the condition holds (background requests may take a moment); false after 10 s. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
