/*
 * Robolectric tests of the mediation test screen, its list adapter and MediationDialog. A single
 * MediationServer is started in startServer, passed to HouseAdsExample.pointAt, shared by every
 * test and closed in stopServer. openScreen grants consent, calls initTest on a bare host
 * activity, sets the screen's static autoFetch by reflection, and builds the screen from the
 * intent the host started. configuredWithInterstitial and row pick and render rows by asking the
 * adapter directly. waitFor delegates the polling to HouseAdsExample.waitFor and then asserts the
 * condition, so a timeout fails the test.
 */
package com.garmedex.mediationlayer.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.test.adapters.ItemTestAdapter;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.test.models.ItemTestBuilder;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;
import com.garmedex.mediationlayer.utils.MediationDialog;

import mediationserver.MediationServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    private static MediationServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MediationServer();
        HouseAdsExample.pointAt(server);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void screenOpensAndListsNetworks() throws Exception {
        GarmeDexMediationTestActivityView screen = openScreen();
        // The title must end with the server's base value, tying the screen to the server started
        // in startServer.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.text_title).endsWith(server.base));
        ListView list = screen.findViewById(R.id.listView);
        // Exactly 13 rows are expected; both configured rows and row 5, which is absent from the
        // config, come from this list.
        assertEquals(13, list.getAdapter().getCount());

        // The position comes from configuredWithInterstitial, so these checks do not depend on
        // where that network sits in the list.
        View configured = row(list, configuredWithInterstitial(list));
        assertEquals(R.drawable.bola_verde, resId(configured.findViewById(R.id.icon_available)));
        assertEquals(R.drawable.bola_verde, resId(configured.findViewById(R.id.icon_dashboard)));
        // The version label must be "Version: " followed by at least one character.
        assertTrue(text(configured, R.id.version).matches("Version: .+"));

        // Position 5 is expected to be the fyber row and not in the config: "Not available", the
        // bola_roja icon and a hidden types layout.
        View absent = row(list, 5);
        assertEquals(R.drawable.fyber, resId(absent.findViewById(R.id.name)));
        assertEquals("Not available", text(absent, R.id.available));
        assertEquals(R.drawable.bola_roja, resId(absent.findViewById(R.id.icon_available)));
        // A GONE types layout marks an unconfigured row; configuredWithInterstitial relies on the
        // same visibility test.
        assertEquals(View.GONE, absent.findViewById(R.id.layout_types).getVisibility());
    }

    @Test
    public void fetchAndShowThroughThePresenter() throws Exception {
        GarmeDexMediationTestActivityView screen = openScreen();
        ListView list = screen.findViewById(R.id.listView);
        int at = configuredWithInterstitial(list);
        // Before any fetch the interstitial button is disabled; the wait below checks that a fetch
        // changes this.
        assertFalse(row(list, at).findViewById(R.id.interstitial).isEnabled());

        // Each row call passes no view to recycle, so the polled enabled state comes through the
        // adapter, not from the view that was clicked.
        row(list, at).findViewById(R.id.fetch).performClick();
        waitFor(() -> row(list, at).findViewById(R.id.interstitial).isEnabled());
        // The console must have logged the interstitial load.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.text_console).contains("INTERSTITIAL Loaded"));

        row(list, at).findViewById(R.id.interstitial).performClick();
        // Showing the loaded interstitial must open a dialog; getLatestDialog returns the last
        // dialog Robolectric recorded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adapterShowsTheItemsItIsCreatedWith() {
        // One item built with name 1002; the adapter gets a one-element list and null as its third
        // argument, and must report a count of 1.
        ItemTest item = new ItemTestBuilder().setName(1002).setHumanReadableName("admob").setVersion("1").createItemTest();
        ItemTestAdapter adapter = new ItemTestAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                new ArrayList<>(Arrays.asList(item)), null);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void dialogTogglesMoreInfo() {
        // The more-info layout starts GONE, and each click on moreinfo flips it. Two clicks check
        // that it returns to GONE.
        MediationDialog dialog = new MediationDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        View moreInfo = dialog.findViewById(R.id.layoutmoreinfo);
        assertEquals(View.GONE, moreInfo.getVisibility());
        dialog.findViewById(R.id.moreinfo).performClick();
        assertEquals(View.VISIBLE, moreInfo.getVisibility());
        dialog.findViewById(R.id.moreinfo).performClick();
        assertEquals(View.GONE, moreInfo.getVisibility());
    }

    /** initTest from a host, the screen initialising the library itself when the host has not. */
    private static GarmeDexMediationTestActivityView openScreen() throws Exception {
        // With auto fetch off, tests in this class load ads only when they click fetch.
        return openScreen(false);
    }

    /** The same with the screen's auto fetch set as {@code GarmeDexMediationTestActivityView.start} sets it. */
    static GarmeDexMediationTestActivityView openScreen(boolean autoFetch) throws Exception {
        // Consent is set before initTest. initTest is expected to start the screen from the host,
        // whose intent is then taken with getNextStartedActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GarmeDexMediation.setUserConsent(host, true);
        GarmeDexMediation.initTest(host, "chartboost-app-key");
        // autoFetch is a private static field, so it is set by reflection before the screen is
        // built. Being static, it outlives the test, and each openScreen call rewrites it.
        Field field = GarmeDexMediationTestActivityView.class.getDeclaredField("autoFetch");
        field.setAccessible(true);
        field.set(null, autoFetch);
        GarmeDexMediationTestActivityView screen = Robolectric
                .buildActivity(GarmeDexMediationTestActivityView.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The fetch button becoming visible is taken as the sign that the screen finished setting
        // up.
        waitFor(() -> screen.findViewById(R.id.button_fetch).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The first row whose network is in the server's config and has an interstitial there. */
    static int configuredWithInterstitial(ListView list) {
        // Every adapter position is checked in order; a row qualifies when its types layout is
        // visible and its interstitial label reads "Interstitial". If none does, the
        // AssertionError fails the calling test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.layout_types).getVisibility() == View.VISIBLE && text(row, R.id.interstitial).equals("Interstitial")) {
                return i;
            }
        }
        throw new AssertionError("no configured network with an interstitial");
    }

    static View row(ListView list, int position) {
        // Asking the adapter rather than the ListView's children gives a row view even when the
        // ListView has not laid that position out.
        return list.getAdapter().getView(position, null, list);
    }

    private static int resId(View image) {
        // Reads the resource id that Robolectric recorded for the drawable; the view must be an
        // ImageView or the cast throws.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Asserting afterwards makes a condition still false after HouseAdsExample.waitFor returns
        // fail the test here.
        HouseAdsExample.waitFor(done);
        assertTrue(done.getAsBoolean());
    }
}
