/*
 * Drives init the way a host app would and prints what came of it. The test starts a
 * MediationServer, points Request's base and Firehose settings at it and grants consent. It then
 * inits twice, first with a key the server refuses and then with one it accepts. It prints the
 * resulting Mediations, each provider's config found by reflection, a capping answer and every
 * line the server received. The static init helper is shared with other tests: it registers a
 * listener, starts init and pumps the main looper until onInit answers, so callers get a plain
 * boolean.
 */
package com.garmedex.mediationlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.ProviderManager;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The start: does the host app's part of init (consent, init with an app key, wait for onInit) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InitExample {

    @Test
    public void init() throws Exception {
        // Try-with-resources closes the server when the block ends, after its received lines have
        // been printed.
        try (MediationServer server = new MediationServer()) {
            System.setProperty(Request.URL_BASE_SETTING, server.base);
            System.setProperty(Request.URL_FIREHOSE_SETTING, server.firehose);
            System.out.println("stand-in mediation server at " + server.base + ", Firehose at " + server.firehose);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GarmeDexMediation.setUserConsent(activity, true);

            System.out.println("init with an app key that the server refuses, nothing stored:");
            // The refused key goes first, while nothing is stored, so its onInit result shows the
            // failure path.
            System.out.println("  onInit(" + init(activity, "refused-app-key") + ")");

            System.out.println("init with standin-app-key:");
            System.out.println("  onInit(" + init(activity, "standin-app-key") + "), isInitialized = " + GarmeDexMediation.isInitialized());
            Mediations config = Request.getMediationsStored(activity);
            System.out.println("  networks in the config that came back:");
            for (Object id : config.getMediations().keySet()) {
                // Keys of getMediations are cast to String and parsed as int before being turned
                // into a network name.
                System.out.println("    " + id + " " + MediationNames.convertMediationIntToStringName(Integer.parseInt((String) id))
                        + " " + config.getMediations().get(id));
            }
            System.out.println("  waterfalls: banner " + names(config.getMediationBanners()) + ", interstitial " + names(config.getMediationInterstitials())
                    + ", rewarded " + names(config.getMediationRewardedVideos()) + "; loops " + config.getLoops());
            System.out.println("  networks the providers were configured with (as GarmeDexMediationObject sets them):");
            // Each class name from ClazzesMediation is loaded and its static getInstance invoked.
            // A class absent from the classpath, or one without that method, lands in the catch
            // and is printed as not in the build instead of failing the test.
            for (String clazz : ClazzesMediation.getMediationsClazzes()) {
                String state;
                try {
                    Object provider = Class.forName(clazz).getMethod("getInstance").invoke(null);
                    // Reading the config field needs the ProviderManager cast; a
                    // ClassCastException is not a ReflectiveOperationException, so the catch does
                    // not cover it.
                    state = "config " + ((ProviderManager) provider).config;
                } catch (ReflectiveOperationException e) {
                    state = "no provider in the build";
                }
                // Only the simple class name is printed, the part after the last dot.
                System.out.println("    " + clazz.substring(clazz.lastIndexOf('.') + 1) + ": " + state);
            }
            System.out.println("  placement main_menu capped: " + GarmeDexMediation.isAdLocationCapped("main_menu", MediationType.INTERSTITIAL));
            // Gives background work half a second to post to the server before the received lines
            // are read; nothing else here waits for those posts.
            Thread.sleep(500);
            System.out.println("the server received:");
            // Iterates under the list's own lock, so additions made under that lock cannot
            // interleave with the loop.
            synchronized (server.received) {
                for (String line : server.received) {
                    System.out.println("  " + line);
                }
            }
        }
    }

    /**
     * Turns a waterfall of Config entries into network names in the same order; an empty waterfall
     * gives an empty list.
     */
    private static List<String> names(List<com.garmedex.mediationlayer.mediationadapters.models.Config> waterfall) {
        List<String> names = new ArrayList<>();
        for (com.garmedex.mediationlayer.mediationadapters.models.Config network : waterfall) {
            names.add(MediationNames.convertMediationIntToStringName(network.getName()));
        }
        return names;
    }

    /** Calls init as the host does and waits for onInit. */
    static boolean init(Activity activity, String appKey) throws InterruptedException {
        // Stays null until onInit fires, which lets the loop tell "no answer yet" apart from an
        // answer of false.
        AtomicReference<Boolean> result = new AtomicReference<>();
        GarmeDexMediationListener listener = new GarmeDexMediationListener() {
            @Override
            public void onInit(boolean success) {
                result.set(success);
            }
        };
        // The listener goes in before init so an onInit delivered right away is not missed.
        GarmeDexMediation.addListener(listener);
        GarmeDexMediation.init(activity, appKey);
        // Waits at most 200 rounds of 50 ms, about 10 s. Each round runs the main looper's queued
        // tasks, which Robolectric does not run on its own, then sleeps so background threads can
        // progress.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs anything posted after the loop stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the listener keeps it from catching the onInit of a later init call.
        GarmeDexMediation.removeListener(listener);
        // A timeout leaves null, and null counts as false, just like onInit(false).
        return Boolean.TRUE.equals(result.get());
    }
}
