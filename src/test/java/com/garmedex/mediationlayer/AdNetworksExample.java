package com.garmedex.mediationlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.providers.base.Provider;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start for the ad networks: inits with an app key of the stand-in server (environment APP_KEY, default facebook-app-key), then
 * shows a banner, an interstitial and a rewarded video as the host does, printing the listener's events.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksExample {

    @Test
    public void showEachFormat() throws Exception {
        String appKey = System.getenv().getOrDefault("APP_KEY", "facebook-app-key");
        System.out.println("init with " + appKey + "; the listener gets:");
        for (String event : run(appKey)) {
            System.out.println("  " + event);
        }
    }

    /** Inits with appKey, shows each format and returns the listener's events, as "onShow INTERSTITIAL Facebook". */
    static List<String> run(String appKey) throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        try (MediationServer server = new MediationServer()) {
            HouseAdsExample.pointAt(server);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GarmeDexMediation.setUserConsent(activity, true);
            GarmeDexMediation.addListener(new GarmeDexMediationListener() {
                @Override
                public void onMediationTypeLoad(@NonNull MediationType type) {
                    events.add("onLoad " + type);
                }

                @Override
                public void onShow(@NonNull MediationType type, @NonNull String network, @NonNull String location, @NonNull Info info) {
                    events.add("onShow " + type + " " + network);
                }

                @Override
                public void onClose(@NonNull MediationType type, @NonNull String network, String location) {
                    events.add("onClose " + type + " " + network);
                }

                @Override
                public void onReward(@NonNull MediationType type, @NonNull String network, @NonNull String location) {
                    events.add("onReward " + type + " " + network);
                }

                @Override
                public void onError(@NonNull String message, @NonNull MediationType type, @NonNull String extra) {
                    events.add("onError " + type + " " + message + ": " + extra);
                }
            });
            events.add("onInit " + InitExample.init(activity, appKey));

            GarmeDexMediation.showBanner(activity, "level_end");
            waitFor(events, "onShow BANNER");
            if (waitFor(events, "onLoad INTERSTITIAL")) {
                GarmeDexMediation.showInterstitial(activity, "level_end");
                waitFor(events, "onClose INTERSTITIAL");
            }
            if (waitFor(events, "onLoad REWARDED_VIDEO")) {
                GarmeDexMediation.showRewardedVideo(activity, "level_end");
                waitFor(events, "onReward REWARDED_VIDEO");
            }
            GarmeDexMediation.clearListener();
        }
        return new ArrayList<>(events);
    }

    /** A handler in place of the mediation's that records the events a provider sends to it. */
    static MediationEventsHandler<Provider> recorder(List<String> events) {
        return new MediationEventsHandler<Provider>(null, null, null) {
            @Override
            public void manageEvent(String event, Provider provider, String extra) {
                events.add(event);
            }
        };
    }

    /** Runs the main looper, 100 ms of its clock at a time, until an event starts with prefix (at most 6 s). */
    private static boolean waitFor(List<String> events, String prefix) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            synchronized (events) {
                for (String event : events) {
                    if (event.startsWith(prefix)) return true;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return false;
    }
}
