/*
 * Plays a full-screen promotional video inside a Unity app, then swaps to an end card with banner,
 * icon, game and company texts, and close and download buttons. Init starts JSON fetches for a
 * video list and a weight table. Load calls Randomize, which picks one video entry by weighted
 * draw and copies its links and texts into the static strings. Call launches the activity;
 * onCreate builds the screen through ShowInterstitial, Start and initializePlayer, then a
 * one-second Timer posts progress updates to the UI thread until AfterVideo cancels it. State
 * passes between these steps through static fields, and results go back to Unity as messages to
 * the _Cross object.
 */
package com.bririvia.promo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.TextViewCompat;

import com.unity3d.player.UnityPlayer;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promo extends Activity {

    private static final Promo ourInstance = new Promo();

    public static Promo getInstance() {
        return ourInstance;
    }

    /**
     * These defaults stay in effect only until Randomize succeeds; it overwrites VIDEO_SAMPLE,
     * DONWLOADURL, BANNERURL, ICOURL, GAMENAME and COMPANY with the chosen entry's values.
     */
    public static String VIDEO_SAMPLE = "https://cdn.promo.example/games/mobile/crosspromo/race/race.mp4";
    public static String VIDEOS = "http://config.promo.example/admin/project/getconfig/11/46/settings.json";
    public static String PERCENTS = "http://config.promo.example/admin/project/getconfig/11/49/settings.json";


    public static String BANNERURL = "http://config.promo.example/admin/project/getconfig/11/49/settings.json";
    public static String ICOURL = "http://config.promo.example/admin/project/getconfig/11/49/settings.json";
    public static String COMPANY = "http://config.promo.example/admin/project/getconfig/11/49/settings.json";
    public static String GAMENAME = "http://config.promo.example/admin/project/getconfig/11/49/settings.json";
    public static String DONWLOADURL = "http://config.promo.example/admin/project/getconfig/11/49/settings.json";

    public static boolean IsReadyVideo = false;
    /**
     * Read from the "ShowRate" key of the weight table on each successful Randomize; nothing shown
     * here uses it further.
     */
    public static int ShowRate = 0;

    /**
     * Randomize reads both objects: Persent supplies the weights and Videos supplies the entry
     * picked by index.
     */
    public static JSONObject Videos = null;
    public static JSONObject Persent = null;

    public static boolean LoadVideo = false;
    public static boolean LoadPercent = false;

    /**
     * True means interstitial mode, where Skip appears after five seconds. False means rewarded
     * mode, where Skip never appears and AfterVideo reports InvokeRewardSuccess to Unity.
     */
    private static boolean IsInterstitial = true;

    /*Interstitial Buttons*/
    public static MediaPlayer mMediaPlayer;
    /**
     * The views are static, so the static click and tick code reaches them without an instance;
     * they point at the views of the most recent Start call.
     */
    public static VideoView mVideoView;
    public static Button mButtonClose;
    public static Button mButtonDownload;
    public static Button mButtonSoundOff;
    public static Button mButtonSoundOn;
    public static Button mButtonSkip;
    public static ProgressBar mProgressBar;

    public static ImageView mImageViewBanner;
    public static ImageView mImageViewIco;
    public static ImageView mImageViewIcoFon;

    public static TextView mTextViewNameCompany;
    public static TextView mTextViewNameGame;
    public static TextView mTextViewProgress;
    /**
     * Set in onPrepared from the player's duration, in milliseconds; until then it keeps its
     * previous value, which starts at 0.
     */
    public static int DurationVideo = 0;

    /**
     * Parsed as-is into the VideoView URI by initializePlayer, so it must hold a full URI string
     * before the activity is launched.
     */
    public static String Path;



    /**
     * Left empty so the back key cannot dismiss the promo; the user must use Close, which also
     * notifies Unity.
     */
    @Override
    public void onBackPressed() {
    }

    /*Timer*/
    Thread background;
    private Timer myTimer;
    /**
     * Saved in onPause and restored in onResume, so playback continues from the same millisecond
     * after the activity returns.
     */
    private int CurentPositionVideo = 0;

    /**
     * Runs on the UI thread, because ProgressBarAsyncVoid touches views that only that thread may
     * change.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            ProgressBarAsyncVoid();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the timer is scheduled: the first tick fires at once (delay 0) and reads
        // mProgressBar and mVideoView, which Start creates.
        ShowInterstitial();
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }

        }, 0, 1000);
    }


    private void TimerMethod() {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Stored by Call; nothing shown here reads it again.
     */
    public static Activity prevActivity;

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
            // Read after pause() so the saved value is the frozen position, not one that is still
            // advancing.
            CurentPositionVideo = mVideoView.getCurrentPosition();
            Log.e("1234", "current pos " + CurentPositionVideo);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.start();
            // Seeking after start() resumes from the saved spot; without it the view may play
            // again from the beginning.
            mVideoView.seekTo(CurentPositionVideo);
            Log.e("1234", "Seek to " + CurentPositionVideo);
        }
        // Re-applied on every resume, since the system bars can reappear while the activity is in
        // the background.
        ScrrenBarsHide();
    }

    /**
     * Inflates the layout, caches every view in the static fields, hides all end-card views, wires
     * the buttons and then prepares the player. Any later code that uses the static views depends
     * on this running first.
     */
    public void Start() {
        setContentView(R.layout.activity_main);
        mVideoView = findViewById(R.id.videoView);
        mButtonClose = findViewById(R.id.buttonClose);
        mButtonDownload = findViewById(R.id.buttonDownload);

        mButtonSoundOff = findViewById(R.id.buttonOffSound);
        mButtonSoundOn = findViewById(R.id.buttonOnSound);
        mButtonSkip = findViewById(R.id.buttonSkip);
        mProgressBar = findViewById(R.id.progressBar);

        mImageViewBanner = findViewById(R.id.imageView);
        mImageViewIcoFon = findViewById(R.id.imageViewBlack);
        mImageViewIco = findViewById(R.id.imageViewIco);

        mTextViewNameCompany = findViewById(R.id.textViewCompany);
        mTextViewNameGame = findViewById(R.id.textViewName);
        mTextViewProgress = findViewById(R.id.textViewProgress);


        mButtonClose.setVisibility(View.INVISIBLE);
        mButtonDownload.setVisibility(View.INVISIBLE);
        mButtonSkip.setVisibility(View.INVISIBLE);
        mImageViewBanner.setVisibility(View.INVISIBLE);
        mImageViewIcoFon.setVisibility(View.INVISIBLE);
        mImageViewIco.setVisibility(View.INVISIBLE);

        mTextViewNameCompany.setVisibility(View.INVISIBLE);
        mTextViewNameGame.setVisibility(View.INVISIBLE);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(mTextViewNameGame, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(mTextViewProgress, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Only the On button shows at first, so playback starts with sound; the two sound buttons
        // swap visibility to show the current state.
        mButtonSoundOff.setVisibility(View.INVISIBLE);

        // The mMediaPlayer null check covers clicks before onPrepared; the button swap still
        // happens then, and onPrepared applies the mute afterwards.
        View.OnClickListener buttonSoundOnListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (mMediaPlayer != null)
                    mMediaPlayer.setVolume(1, 1);
                mButtonSoundOff.setVisibility(View.INVISIBLE);
                mButtonSoundOn.setVisibility(View.VISIBLE);
            }
        };
        View.OnClickListener buttonSoundOffListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (mMediaPlayer != null)
                    mMediaPlayer.setVolume(0, 0);
                mButtonSoundOff.setVisibility(View.VISIBLE);
                mButtonSoundOn.setVisibility(View.INVISIBLE);
            }
        };
        // Stopping playback first keeps the view from raising onCompletion later, which would run
        // AfterVideo a second time.
        View.OnClickListener buttonSkipListener = new View.OnClickListener() {
            public void onClick(View v) {
                mVideoView.stopPlayback();
                AfterVideo();
            }
        };

        // Tells Unity the promo closed before finishing, so the game can resume.
        View.OnClickListener buttonCloseListener = new View.OnClickListener() {
            public void onClick(View v) {
                UnityPlayer.UnitySendMessage("_Cross", "InvokeCloseCross", "");
                finish();
            }
        };
        // Reads DONWLOADURL when clicked, so it opens whatever link Randomize last stored, via any
        // app that handles ACTION_VIEW.
        View.OnClickListener buttonDownloadListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DONWLOADURL));
                startActivity(intent);
            }
        };

        // Each listener is named for the state it switches to: tapping the visible Off button
        // turns sound on, and tapping On turns it off.
        mButtonSoundOff.setOnClickListener(buttonSoundOnListener);
        mButtonSoundOn.setOnClickListener(buttonSoundOffListener);
        mButtonSkip.setOnClickListener(buttonSkipListener);
        mButtonClose.setOnClickListener(buttonCloseListener);
        mButtonDownload.setOnClickListener(buttonDownloadListener);

        ScrrenBarsHide();
        // User landscape allows both landscape directions, following the sensor and the user's
        // rotation setting.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        initializePlayer();
    }



    void ScrrenBarsHide() {
        // API 30 and later use WindowInsetsController; older versions fall back to immersive
        // sticky flags on the decor view. Either way a swipe shows the bars only for a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController controller = this.getWindow().getInsetsController();
            controller.hide(WindowInsets.Type.systemBars() | WindowInsets.Type.captionBar());
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );
        }
    }

    private Uri getMedia(String mediaName) {
        return Uri.parse(mediaName);
    }

    public void initializePlayer() {
        Uri videoUri = getMedia(Path);
        mVideoView.setVideoURI(videoUri);
        // Cleared so that sound clicks before onPrepared do not act on a player from an earlier
        // video.
        mMediaPlayer = null;
        mTextViewNameCompany.setText(COMPANY);
        mTextViewNameGame.setText(GAMENAME);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mMediaPlayer = mediaPlayer;
                DurationVideo = mMediaPlayer.getDuration();
                // The mute choice lives in button visibility, so a player created after the user
                // tapped mute starts silent too.
                if (mButtonSoundOff.getVisibility() == View.VISIBLE)
                    mMediaPlayer.setVolume(0, 0);

            }
        });
        // Reaching the end takes the same path as Skip, so both lead to the end card.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                AfterVideo();

            }
        });

    }

    /**
     * Shared end step for completion and Skip: stops the progress timer, hides the video and sound
     * controls, and shows the end card. In rewarded mode it then sends InvokeRewardSuccess to
     * Unity.
     */
    void AfterVideo() {
        myTimer.cancel();
        mVideoView.setVisibility(View.INVISIBLE);
        mButtonSoundOn.setVisibility(View.INVISIBLE);
        mButtonSoundOff.setVisibility(View.INVISIBLE);
        mButtonClose.setVisibility(View.VISIBLE);
        mButtonDownload.setVisibility(View.VISIBLE);
        mImageViewIcoFon.setVisibility(View.VISIBLE);
        mImageViewBanner.setVisibility(View.VISIBLE);
        mImageViewIco.setVisibility(View.VISIBLE);
        mTextViewNameCompany.setVisibility(View.VISIBLE);
        mTextViewNameGame.setVisibility(View.VISIBLE);
        // Marks the loaded video as used, so a caller checking IsReadyVideo knows to load again
        // before the next show.
        IsReadyVideo = false;
        if (IsInterstitial == false)
            UnityPlayer.UnitySendMessage("_Cross", "InvokeRewardSuccess", "");
    }

    /**
     * Stores both config URLs and starts a JsonTask for each plus one InitAsync, kept in
     * initAsync; these are separate tasks, with no shown ordering among them.
     */
    public void Init(String vid, String per) {
        VIDEOS = vid;
        PERCENTS = per;
        new JsonTask().execute(VIDEOS);
        new JsonTask().execute(PERCENTS);
        initAsync = new InitAsync();
        initAsync.execute();
    }

    public static MyAsyncTask ask;
    public static InitAsync initAsync;

    /**
     * Picks one entry of Videos["Videos"] by weight and copies its fields into the static strings;
     * returns false on any JSONException, leaving earlier values in place.
     */
    private static boolean Randomize() {
        /////////////////////////////////////////
        //Random Persent
        /////////////////////////////////////////
        JSONObject jsonObj;
        JSONObject jsonObjVideos;
        try {
            JSONArray jsonArray = Persent.getJSONArray("Percents");
            jsonObj = jsonArray.getJSONObject(0);
            // The weight object holds ShowRate plus keys IdVideo_0 to IdVideo_(keys-2), so the
            // loops run i from 1 and read IdVideo_(i-1).
            int keys = jsonObj.length();
            ShowRate = jsonObj.getInt("ShowRate");
            int totalPercent = 0;
            int pos = 0;
            for (int i = 1; i < keys; i++) {
                totalPercent += jsonObj.getInt("IdVideo_" + (i - 1));
            }

            Random rnd = new Random();
            // Math.max keeps the bound at least 1, because nextInt throws on 0. With all weights
            // zero, draw is 0, no range matches, and pos stays 0.
            int draw = rnd.nextInt(Math.max(totalPercent, 1));
            int rangeStart = 0;
            int percent = 0;
            for (int i = 1; i < keys; i++) {
                percent = jsonObj.getInt("IdVideo_" + (i - 1));
                // Each entry owns the range [rangeStart, rangeStart + weight). For weights 30 and
                // 70, total 100, a draw of 45 misses [0,30) and hits [30,100), giving pos 1.
                if (draw >= rangeStart && draw < rangeStart + percent) {
                    pos = i - 1;
                    break;
                }
                rangeStart += percent;
            }

            // pos indexes the Videos array directly, so weight key IdVideo_n must match the array
            // entry at index n.
            jsonObjVideos = Videos.getJSONArray("Videos").getJSONObject(pos);
            String s = jsonObjVideos.getString("VideoLink");
            Log.e("1234", s);
            VIDEO_SAMPLE = s;
            s = jsonObjVideos.getString("DownloadLink");
            Log.e("1234", s);
            DONWLOADURL = s;
            s = jsonObjVideos.getString("BanerLink");
            Log.e("1234", s);
            BANNERURL = s;
            s = jsonObjVideos.getString("IcoLink");
            Log.e("1234", s);
            ICOURL = s;
            s = jsonObjVideos.getString("NameText");
            Log.e("1234", s);
            GAMENAME = s;
            s = jsonObjVideos.getString("BririviaText");
            Log.e("1234", s);
            COMPANY = s;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Remembers the calling activity and starts this one; the promo UI is built in onCreate.
     */
    public static void Call(Activity act) {
        Intent launchIntent = new Intent(act, Promo.class);
        prevActivity = act;
        act.startActivity(launchIntent);
    }

    public static void SetInterTrue() {
        IsInterstitial = true;
    }

    public static void SetInterFalse() {
        IsInterstitial = false;
    }


    /**
     * Chooses the video before MyAsyncTask starts; if Randomize fails, no task is started.
     */
    public static void Load() {
        if (!Randomize())
            return;
        ask = new MyAsyncTask();
        ask.execute();
    }

    public void ShowInterstitial() {
        Start();
        // Only interstitial mode gets a Skip button, posted to the main looper five seconds later;
        // in rewarded mode the video must play to the end.
        if (IsInterstitial == true) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mButtonSkip.setVisibility(View.VISIBLE);
                }
            }, 5000);
        }
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.start();
        // Banner and icon load while the video plays, so they can be ready, though still hidden,
        // when AfterVideo shows them.
        new ImageLoadTask(BANNERURL, mImageViewBanner).execute();
        new ImageLoadTask(ICOURL, mImageViewIco).execute();
    }

    public void ProgressBarAsyncVoid() {
        mProgressBar.setMax(DurationVideo);
        mProgressBar.setProgress(mVideoView.getCurrentPosition());
        // Integer division floors the remaining seconds: duration 30000 and position 12500 leave
        // 17500 ms, shown as "17".
        String t = String.valueOf((DurationVideo - mVideoView.getCurrentPosition()) / 1000);
        mTextViewProgress.setText(t);
    }

}
