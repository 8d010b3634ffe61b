/*
 * Tests Promo, the cross-promo screen, under Robolectric: how Load picks a video by percentage
 * weights, what Init leaves when the percents can't be fetched, which UnityPlayer messages a
 * rewarded or interstitial screen sends, and how a sound tap made before prepare takes effect.
 * Promo keeps its inputs and results in static fields, so each test sets the ones it reads first.
 */
package com.bririvia.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import crosspromo.CrossPromoServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Before
    public void setUp() {
        // Each test reads back Promo's messages from UnityPlayer.messages, so the log is emptied
        // here; otherwise the exact-list asserts would also see an earlier test's messages.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    @Test
    public void loadPicksVideosByTheirPercents() throws Exception {
        // Weights of 30, 0 and 70 for videos 0 to 2, with a ShowRate of 2 that Load is expected to
        // copy into Promo.ShowRate.
        Promo.Persent = new JSONObject("{\"Percents\":[{\"ShowRate\":2,\"IdVideo_0\":30,\"IdVideo_1\":0,\"IdVideo_2\":70}]}");
        StringBuilder videos = new StringBuilder("{\"Videos\":[");
        for (int i = 0; i < 3; i++) {
            // Each video has its own NameText, game0 to game2, so the GAMENAME that Load sets
            // shows which index it drew.
            videos.append(i == 0 ? "" : ",").append("{\"VideoLink\":\"file:/nonexistent/").append(i)
                    .append(".mp4\",\"DownloadLink\":\"d\",\"BanerLink\":\"b\",\"IcoLink\":\"i\",\"NameText\":\"game")
                    .append(i).append("\",\"BririviaText\":\"c\"}");
        }
        Promo.Videos = new JSONObject(videos.append("]}").toString());
        Map<String, Integer> picks = new HashMap<>();
        // 200 draws at 30/0/70 should give about 60 game0 and 140 game2. The asserts leave room
        // for chance by asking only for more than 20 game0 and more game2 than game0, and the zero
        // weight must never be drawn.
        for (int i = 0; i < 200; i++) {
            Promo.Load();
            picks.merge(Promo.GAMENAME, 1, Integer::sum);
        }
        assertEquals(2, Promo.ShowRate);
        assertFalse(picks.containsKey("game1"));
        assertTrue(picks.get("game0") > 20 && picks.get("game2") > picks.get("game0"));
    }

    @Test
    public void percentsThatCannotBeFetchedLeaveNoVideo() throws Exception {
        Promo.LoadPercent = false;
        Promo.Persent = null;
        Promo.IsReadyVideo = false;
        try (CrossPromoServer server = new CrossPromoServer()) {
            // The second URL names missing.json, so the percents request fails while the videos
            // can still load.
            Promo.getInstance().Init(server.url("videos.json"), server.url("missing.json"));
            PromoExample.waitFor(() -> Promo.initAsync.getStatus() == AsyncTask.Status.FINISHED);
        }
        // Robolectric delivers the AsyncTask's result through the main looper, so the looper is
        // idled before the flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Promo.LoadVideo);
        assertFalse(Promo.IsReadyVideo);
    }

    @Test
    public void screenSendsRewardOnlyForRewardedViewsAndCloseOnClose() {
        Promo.Path = "/nonexistent.mp4";
        Promo.BANNERURL = Promo.ICOURL = "file:/nonexistent.png";

        Promo.SetInterFalse();
        Promo rewarded = Robolectric.buildActivity(Promo.class).setup().get();
        // Calling the completion listener stands for the video's end. In rewarded mode this must
        // send the reward before the close button sends its own message.
        shadowOf(Promo.mVideoView).getOnCompletionListener().onCompletion(null);
        rewarded.findViewById(R.id.buttonClose).performClick();
        assertTrue(rewarded.isFinishing());
        assertEquals("[_Cross.InvokeRewardSuccess(), _Cross.InvokeCloseCross()]", UnityPlayer.messages.toString());

        UnityPlayer.messages.clear();
        Promo.SetInterTrue();
        Promo interstitial = Robolectric.buildActivity(Promo.class).setup().get();
        // Moves the main looper's clock forward 5 seconds so tasks the screen posted with a delay
        // run before Skip is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        interstitial.findViewById(R.id.buttonSkip).performClick();
        assertEquals(View.VISIBLE, interstitial.findViewById(R.id.buttonClose).getVisibility());
        assertTrue(UnityPlayer.messages.isEmpty());
        interstitial.findViewById(R.id.buttonClose).performClick();
        assertEquals("[_Cross.InvokeCloseCross()]", UnityPlayer.messages.toString());
    }

    @Test
    public void soundTappedBeforeTheVideoIsPreparedHoldsOnceItIs() throws Exception {
        Promo.Path = "/nonexistent.mp4";
        Promo.BANNERURL = Promo.ICOURL = "file:/nonexistent.png";
        Promo promo = Robolectric.buildActivity(Promo.class).setup().get();
        promo.findViewById(R.id.buttonOnSound).performClick();
        // ShadowMediaPlayer refuses a data source it has no MediaInfo for, so one is registered
        // before setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Promo.Path), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(Promo.Path);
        // The test hands this player to the view's prepared listener so it can read the volume the
        // screen sets. A volume of 0 shows that the earlier tap held.
        shadowOf(Promo.mVideoView).getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    }
}
