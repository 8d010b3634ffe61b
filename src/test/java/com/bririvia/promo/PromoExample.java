/*
 * Robolectric test that drives the cross promotion from the game's side against URLs served by a
 * local CrossPromoServer. It first calls Init with a percents file the server cannot supply and
 * checks that IsReadyVideo stays false, then calls Init with both files and waits until it is
 * true. It then calls Call, starts Promo from the intent the game activity launched, checks the
 * shown name and waits for the banner and icon, finishes the video and closes, and checks the two
 * messages UnityPlayer recorded.
 */
package com.bririvia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import crosspromo.CrossPromoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: does the Unity host's part (Init, wait for IsReadyVideo, Call) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PromoExample {

    @Test
    public void crossPromotion() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (CrossPromoServer server = new CrossPromoServer()) {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // Set before Init so any code that reads UnityPlayer.currentActivity sees the
            // Robolectric activity.
            UnityPlayer.currentActivity = game;

            System.out.println("Init with a percents list that can't be fetched");
            Promo.getInstance().Init(server.url("videos.json"), server.url("missing.json"));
            // Waits on the task's status rather than on IsReadyVideo, because in this case
            // readiness is expected to stay false.
            waitFor(() -> Promo.initAsync.getStatus() == AsyncTask.Status.FINISHED);
            System.out.println("IsReadyVideo = " + Promo.IsReadyVideo);
            assertFalse(Promo.IsReadyVideo);

            System.out.println("Init with " + server.url("videos.json") + " and " + server.url("percents.json"));
            Promo.getInstance().Init(server.url("videos.json"), server.url("percents.json"));
            waitFor(() -> Promo.IsReadyVideo);
            System.out.println("IsReadyVideo = true, ShowRate = " + Promo.ShowRate + ", video at " + Promo.Path);

            Promo.SetInterFalse();
            Promo.Call(game);
            // Robolectric records started activities instead of launching them, so the recorded
            // intent is replayed through buildActivity.
            Intent intent = shadowOf(game).getNextStartedActivity();
            ActivityController<Promo> controller = Robolectric.buildActivity(Promo.class, intent).setup();
            Promo promo = controller.get();
            String name = ((TextView) promo.findViewById(R.id.textViewName)).getText().toString();
            String company = ((TextView) promo.findViewById(R.id.textViewCompany)).getText().toString();
            System.out.println("screen open: " + name + " by " + company);
            assertEquals(Promo.GAMENAME, name);
            assertTrue(name.endsWith("Placeholder"));
            // The images load asynchronously, so the test polls until both views have a drawable.
            waitFor(() -> Promo.mImageViewBanner.getDrawable() != null && Promo.mImageViewIco.getDrawable() != null);
            System.out.println("banner and icon loaded");

            System.out.println("the rewarded video plays to its end");
            // Fires the completion listener directly instead of playing the video; the expected
            // reward message depends on it.
            shadowOf(Promo.mVideoView).getOnCompletionListener().onCompletion(null);
            promo.findViewById(R.id.buttonClose).performClick();
            // Runs the main looper's pending tasks so that anything posted by the close click is
            // delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Unity got " + UnityPlayer.messages + ", screen finishing: " + promo.isFinishing());
            assertEquals("[_Cross.InvokeRewardSuccess(), _Cross.InvokeCloseCross()]", UnityPlayer.messages.toString());
        }
    }

    /**
     * Polls up to 200 times at 50 ms each, about 10 seconds, running the main looper every round,
     * then fails if the condition still does not hold.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
