/*
 * Walks a host through every ad format against the MediationServer and prints each step, and
 * provides helpers that other tests use. ads() points the library at the server, grants consent,
 * sets placements, inits with a printing listener and waits until interstitial and rewarded are
 * loaded. It shows and hides banners on the activity and on a GarmeDexMediationBannerView, shows
 * interstitials to observe capping, and plays a rewarded video. It also tries inactive, unknown
 * and null placements, uses UnityPlugin's banner, sends a purchase and sums up what the server
 * received. pointAt, consented, play and waitFor are public static so other test classes can reuse
 * them.
 */
package com.garmedex.mediationlayer.plugin.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AbsActivity;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.network.Request;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start of the ad jobs: banner, interstitial and rewarded video from the house-ad network of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsExample {

    /**
     * Only prints each callback; it is added once and never removed, so every callback from the
     * later shows appears in the output in order.
     */
    private static final GarmeDexMediationListener PRINTER = new GarmeDexMediationListener() {
        @Override
        public void onInit(boolean success) {
            System.out.println("  onInit(" + success + ")");
        }

        @Override
        public void onMediationTypeLoad(MediationType type) {
            System.out.println("  onMediationTypeLoad(" + type + ")");
        }

        @Override
        public void onShow(MediationType type, String network, String adLocation, Info info) {
            System.out.println("  onShow(" + type + ", " + network + ", '" + adLocation + "')");
        }

        @Override
        public void onClick(MediationType type, String network, String adLocation) {
            System.out.println("  onClick(" + type + ", " + network + ", '" + adLocation + "')");
        }

        @Override
        public void onClose(MediationType type, String network, String adLocation) {
            System.out.println("  onClose(" + type + ", " + network + ", '" + adLocation + "')");
        }

        @Override
        public void onReward(MediationType type, String network, String adLocation) {
            System.out.println("  onReward(" + type + ", " + network + ", '" + adLocation + "')");
        }

        @Override
        public void onError(String message, MediationType type, String adLocation) {
            System.out.println("  onError(" + message + ", " + type + ", " + adLocation + ")");
        }
    };

    @Test
    public void ads() throws Exception {
        try (MediationServer server = new MediationServer()) {
            // pointAt comes before any library call, so every request in this test goes to the
            // local server.
            pointAt(server);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            GarmeDexMediation.setUserConsent(activity, true);
            // Reads the mediation_stored_info preferences directly, in private mode 0, to show
            // what setUserConsent wrote; an absent key prints as empty.
            System.out.println("consent set: getUserConsent() = " + GarmeDexMediation.getUserConsent() + ", stored info_consent = "
                    + activity.getSharedPreferences("mediation_stored_info", 0).getString("info_consent", ""));
            GarmeDexMediation.setBannerAdPlacements(new ArrayList<>(Arrays.asList("menu_banner")));
            GarmeDexMediation.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("level_end", "paused_offer")));
            GarmeDexMediation.setRewardedAdPlacements(new ArrayList<>(Arrays.asList("bonus")));

            System.out.println("init with standin-house-ads (waterfalls of the house-ad networks 1001, 1010, 1011):");
            GarmeDexMediation.addListener(PRINTER);
            GarmeDexMediation.init(activity, "standin-house-ads");
            // waitFor pumps the main looper while waiting for init and for both full-screen
            // formats to be loaded.
            waitFor(() -> GarmeDexMediation.isInitialized() && GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL)
                    && GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO));
            System.out.println("  interstitial loaded: " + GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL)
                    + ", rewarded loaded: " + GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO));

            System.out.println("banner at menu_banner on the activity:");
            GarmeDexMediation.showBanner(activity, "menu_banner");
            // The banner counts as shown once a GarmeDexMediationBannerView in the activity's
            // content frame has at least one child ad view.
            waitFor(() -> bannerIn(activity) != null && bannerIn(activity).getChildCount() > 0);
            System.out.println("  the activity shows " + describe(bannerIn(activity)));
            GarmeDexMediation.hideBanner(activity);
            // Idle runs anything hideBanner posted, so the check below sees its final effect.
            idle();
            System.out.println("  hidden: banner view in the activity = " + bannerIn(activity));

            System.out.println("banner at menu_banner on a GarmeDexMediationBannerView of the app's layout:");
            GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(bannerView);
            GarmeDexMediation.showBanner(bannerView, "menu_banner");
            waitFor(() -> bannerView.getChildCount() > 0);
            System.out.println("  the view shows " + describe(bannerView));
            GarmeDexMediation.hideBanner(bannerView);
            idle();
            System.out.println("  hidden: children = " + bannerView.getChildCount());
            ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(bannerView);

            System.out.println("interstitial at level_end (capped after 1 impression):");
            System.out.println("  capped before: " + GarmeDexMediation.isAdLocationCapped("level_end", MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, "level_end");
            // play opens the ad screen that the show started and posts click through the page's
            // bridge.
            play(activity, "click");
            // Waits for the cap flag instead of reading it once, since it may be set only after
            // the show's events are handled.
            waitFor(() -> GarmeDexMediation.isAdLocationCapped("level_end", MediationType.INTERSTITIAL));
            System.out.println("  capped after the show: " + GarmeDexMediation.isAdLocationCapped("level_end", MediationType.INTERSTITIAL));
            // Waits for a loaded interstitial before the second show, so a no-show below comes
            // from the cap and not from an empty slot.
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, "level_end");
            // play returns false when no activity was started, which is how a blocked show is seen
            // here.
            System.out.println("  shown again at level_end: " + (play(activity) ? "yes" : "no, the placement is capped"));

            System.out.println("rewarded video at bonus (custom campaign cmp_standin-custom-coins):");
            GarmeDexMediation.showRewardedVideo(activity, "bonus");
            // The messages are posted in the order the page's script would post them for a
            // rewarded video.
            play(activity, "load", "oncanplaythrough", "click", "completed");

            System.out.println("placements the server does not know, or empty:");
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, "paused_offer");
            System.out.println("  paused_offer (inactive on the server) shown: " + play(activity));
            // nowhere is a placement the server has no entry for.
            System.out.println("  nowhere capped: " + GarmeDexMediation.isAdLocationCapped("nowhere", MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, "nowhere");
            System.out.println("  nowhere (unknown, so active as the code reads it) shown: " + play(activity));
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, null);
            System.out.println("  null, checked to '' (the default placement) shown: " + play(activity));

            System.out.println("UnityPlugin: showBanner(activity, menu_banner, TOP, BANNER) keeps its settings:");
            // The settings are read back below from GarmeDexMediationObject's BANNER_POSITION and
            // BANNER_SIZE.
            UnityPlugin.showBanner(activity, "menu_banner", 1, 1);
            waitFor(() -> bannerIn(activity) != null && bannerIn(activity).getChildCount() > 0);
            System.out.println("  position " + GarmeDexMediationObject.BANNER_POSITION + ", size " + GarmeDexMediationObject.BANNER_SIZE
                    + ", the ad view's gravity is TOP: " + (((FrameLayout.LayoutParams) bannerIn(activity).getChildAt(0).getLayoutParams()).gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)));
            UnityPlugin.hideBanner(activity);

            // The purchase is found later among the received lines by its product id, coins_pack.
            GarmeDexMediation.purchaseEvent(1.99f, "EUR", "coins_pack", "order-1");
            // Gives the background posts a second before the received lines are read.
            Thread.sleep(1000);
            System.out.println("the server received (of the ad events put to Firehose, the count of each, and the purchase):");
            Map<String, Integer> counts = new TreeMap<>();
            synchronized (server.received) {
                for (String line : server.received) {
                    // Captures the digits after "event":" in a line; the pattern is compiled again
                    // for each line.
                    Matcher event = Pattern.compile("\\\"event\\\":\\\"(\\d+)").matcher(line);
                    // Purchase lines and every line not starting with firehose are printed, cut to
                    // 200 characters plus "..."; other Firehose lines are only counted.
                    if (line.contains("coins_pack") || !line.startsWith("firehose")) {
                        System.out.println("  " + (line.length() > 200 ? line.substring(0, 200) + "..." : line));
                    } else if (event.find()) {
                        // The event number is compared with each AnalyticsEvent's getType. A
                        // number with no match is not counted, and the TreeMap keeps the event
                        // names sorted.
                        for (AnalyticsEvent type : AnalyticsEvent.values()) {
                            if (type.getType() == Integer.parseInt(event.group(1))) {
                                counts.merge(type.toString(), 1, Integer::sum);
                            }
                        }
                    }
                }
            }
            System.out.println("  firehose " + counts);
        }
    }

    /** Points the library's settings (mediation server, Firehose, house-ad services) at the stand-in. */
    public static void pointAt(MediationServer server) {
        // Sets four system properties: the mediation base, the Firehose URL and the house-ad SSP
        // and campaign URLs, the last two under the server's /houseads path.
        System.setProperty(Request.URL_BASE_SETTING, server.base);
        System.setProperty(Request.URL_FIREHOSE_SETTING, server.firehose);
        System.setProperty("garmedex.cc.ssp.url", server.base + "/houseads/ssp");
        System.setProperty("garmedex.cc.campaigns.url", server.base + "/houseads/campaigns");
    }

    /** An Activity of a host that points the library at the stand-in and has the user's consent. */
    public static Activity consented(MediationServer server) {
        // The settings are in place before the activity is built and consent is stored through it.
        pointAt(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarmeDexMediation.setUserConsent(activity, true);
        return activity;
    }

    /** Opens the ad screen that the show started, calls its page's bridge as the page's script would, then closes it. */
    public static boolean play(Activity activity, String... messages) throws Exception {
        // Idle first so a show that is still queued has started its activity before the intent is
        // looked up.
        idle();
        // getNextStartedActivity takes the next intent started from the application; null means
        // the show opened no screen.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        AbsActivity screen = (AbsActivity) controller.get();
        // The page is the first child of the R.id.root frame, and the bridge is the object
        // registered under AndroidBridge, which is the same object the page's script would call.
        WebView page = (WebView) ((FrameLayout) screen.findViewById(R.id.root)).getChildAt(0);
        AbsActivity.WebViewJavaScriptInterface bridge = (AbsActivity.WebViewJavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidBridge");
        for (String message : messages) {
            System.out.println("  page posts '" + message + "'");
            // Each message is followed by idle so whatever it posts runs before the next message.
            bridge.post(message);
            idle();
        }
        // A message may already have finished the screen; otherwise the close button is clicked as
        // a user would.
        if (!screen.isFinishing()) {
            screen.findViewById(R.id.close).performClick();
        }
        // Runs the rest of the lifecycle so this screen is torn down before the next show starts
        // its own.
        controller.pause().stop().destroy();
        idle();
        return true;
    }

    /**
     * Scans only the direct children of the content frame and returns the first banner view;
     * returns null when none is attached.
     */
    private static GarmeDexMediationBannerView bannerIn(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GarmeDexMediationBannerView) {
                return (GarmeDexMediationBannerView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static String describe(View view) {
        // The cast to FrameLayout means a non-null view passed here must be one.
        return view == null ? "nothing" : view.getClass().getSimpleName() + " with " + ((FrameLayout) view).getChildCount() + " ad view(s)";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of idle plus a 50 ms sleep, about 10 s. It stops early once the
        // condition holds and returns quietly on timeout, so callers must check the result
        // themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // A final idle runs tasks posted during the last sleep.
        idle();
    }
}
