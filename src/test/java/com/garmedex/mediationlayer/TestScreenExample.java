/*
 * Drives the library's test screen end to end under Robolectric and prints what it shows. The host
 * is pointed at the MediationServer, given a package record for Play services, granted consent and
 * inited; initTest then starts GarmeDexMediationTestActivityView, which the test builds from the
 * started intent. It prints every row of the network list and fetches on the first row whose
 * interstitial button reads Interstitial. It then shows that interstitial, lets it play out and
 * prints the console text.
 */
package com.garmedex.mediationlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start of the test screen: the host inits the library against the stand-in server, then opens the screen with initTest. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenExample {

    @Test
    public void testScreen() throws Exception {
        try (MediationServer server = new MediationServer()) {
            HouseAdsExample.pointAt(server);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Registers a package named com.google.android.gms with Robolectric's package manager,
            // so a lookup of that package on this device finds it with this version name.
            PackageInfo playServices = new PackageInfo();
            playServices.packageName = "com.google.android.gms";
            playServices.versionName = "standin-services";
            shadowOf(host.getPackageManager()).installPackage(playServices);

            GarmeDexMediation.setUserConsent(host, true);
            System.out.println("host: init with chartboost-app-key against " + server.base + ": " + InitExample.init(host, "chartboost-app-key"));

            // Robolectric does not run a started activity by itself, so the screen is built from
            // the intent initTest started, taken from the host's shadow, and set up.
            GarmeDexMediation.initTest(host, "chartboost-app-key");
            GarmeDexMediationTestActivityView screen = Robolectric
                    .buildActivity(GarmeDexMediationTestActivityView.class, shadowOf(host).getNextStartedActivity()).setup().get();
            idle();
            System.out.println("test screen: " + text(screen.findViewById(R.id.text_title)));
            System.out.println("network | version | SDK | dashboard | banner, interstitial, rewarded");
            ListView list = screen.findViewById(R.id.listView);
            // -1 means "not found yet", so only the first matching row is kept.
            int fetchAt = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + row(row));
                // The match is on the label text: the row's interstitial button must read exactly
                // Interstitial.
                if (fetchAt < 0 && text(row.findViewById(R.id.interstitial)).equals("Interstitial")) {
                    fetchAt = i;
                }
            }

            // Rows come from getView with no view to recycle, so a fresh row is built each time,
            // and it is rebuilt again after the fetch to see the change.
            View row = list.getAdapter().getView(fetchAt, null, list);
            System.out.println("Fetch on " + logo(row));
            row.findViewById(R.id.fetch).performClick();
            // The lambda needs an effectively final copy of fetchAt.
            final int at = fetchAt;
            // Waits up to about 10 s until a freshly built row for that network has its
            // interstitial button enabled, the sign used here that the fetch finished.
            HouseAdsExample.waitFor(() -> list.getAdapter().getView(at, null, list).findViewById(R.id.interstitial).isEnabled());
            row = list.getAdapter().getView(fetchAt, null, list);
            System.out.println("  " + row(row));

            System.out.println("Interstitial (show)");
            row.findViewById(R.id.interstitial).performClick();
            // The ad is found as the most recent dialog Robolectric recorded; it can be null when
            // no dialog opened.
            Dialog ad = ShadowDialog.getLatestDialog();
            System.out.println("  the ad is on screen: " + (ad != null && ad.isShowing()));
            // Moving the looper clock ahead 5 s lets the ad play and close without waiting in real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("  5 s later it has played and closed: " + !ad.isShowing());
            // A real two-second sleep lets background work finish before the console text is read.
            Thread.sleep(2000);
            idle();
            System.out.println("console (newest first):\n" + text(screen.findViewById(R.id.text_console)));
        }
    }

    /**
     * One table line per row: logo name, version text, SDK text, yes or no for whether the types
     * layout is visible, then the three button labels.
     */
    private static String row(View row) {
        return String.join(" | ", logo(row), text(row.findViewById(R.id.version)), text(row.findViewById(R.id.available)),
                row.findViewById(R.id.layout_types).getVisibility() == View.VISIBLE ? "yes" : "no",
                text(row.findViewById(R.id.banner)) + ", " + text(row.findViewById(R.id.interstitial)) + ", " + text(row.findViewById(R.id.rewarded)));
    }

    /** The network's logo, by the name of the placeholder drawable that the row shows. */
    private static String logo(View row) {
        ImageView name = row.findViewById(R.id.name);
        // getCreatedFromResId gives the resource the drawable was loaded from, and its entry name
        // is printed as the network's logo.
        return row.getResources().getResourceEntryName(shadowOf(name.getDrawable()).getCreatedFromResId());
    }

    private static String text(View view) {
        // The cast means every id passed here must be a TextView or a subclass such as Button.
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
