/*
 * A test screen for the mediation layer. The static start method stores the app id, the auto
 * flags, the remote mediation list and the three ad-format adapters in static fields, then
 * launches the activity, and onCreate hands them to the presenter. The activity implements the
 * presenter's Contract, so the presenter drives it back through setTitle, the visibility and
 * enabled setters, logToConsole and updateList, and most of these post their work to a main-looper
 * handler. List item clicks and the init and fetch buttons forward to the presenter. A static
 * counter keeps the fetch controls disabled until every disable has been matched by an enable, and
 * MediationAdapter.testing stays true from onCreate until onDestroy.
 */
package com.garmedex.mediationlayer.test.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.test.adapters.ItemTestAdapter;
import com.garmedex.mediationlayer.test.base.BaseActivity;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.test.presenters.GarmeDexMediationTestActivityPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("NullableProblems")
public final class GarmeDexMediationTestActivityView extends BaseActivity<GarmeDexMediationTestActivityPresenter, GarmeDexMediationTestActivityPresenter.Contract> implements GarmeDexMediationTestActivityPresenter.Contract{

    /**
     * This counter is static, so every instance shares it. Each disable request increments it and
     * each enable request decrements it, and only the steps from 0 to 1 and from 1 to 0 change the
     * fetch controls (see setFetchEnabled).
     */
    private final static AtomicInteger buttonEnabledCounter = new AtomicInteger();
    /**
     * This is the upper bound logToConsole uses to cut the existing console text before a new
     * entry is prepended.
     */
    private final static int MAX_TEXTVIEW_LENGTH = 1073741823;
    public static final boolean DEFAULT_TEST_AUTO_FETCH = false;
    public static final boolean DEFAULT_TEST_AUTO_START = true;
    /**
     * The adapters, mediations, flags and app id are static so that start can set them before the
     * activity exists. onCreate reads them, so start must run first, and a later start call
     * replaces them for the next screen.
     */
    private static BannerMediationAdapter bannerMediationAdapter;
    private static InterstitialMediationAdapter interstitialMediationAdapter;
    private static Mediations remoteMediations;
    private static RewardedMediationAdapter rewardedMediationAdapter;
    private static boolean autoStart;
    private static boolean autoFetch;
    private static String appId;

    /**
     * The handler is bound to the main looper, so every Runnable posted here runs on the UI thread
     * after the current message, whatever thread called the Contract method.
     */
    private final Handler UIHandler = new Handler(Looper.getMainLooper());


    private TextView textTitle;
    private Button buttonInit;
    private Button buttonFetch;
    private ProgressBar progressBarFetch;
    private ScrollView scrollConsole;
    private TextView textConsole;
    private ItemTestAdapter adapter;
    /**
     * This field is public and is returned by getBannerView. It is assigned in initializeViews, so
     * it is null before onCreate.
     */
    public GarmeDexMediationBannerView bannerView;

    @Override
    public GarmeDexMediationBannerView getBannerView() {
        return bannerView;
    }

    /**
     * Forwards taps on list rows to the presenter, with this activity as context. The fetch
     * variant also asks the presenter to refresh the loaded state right after it starts the fetch.
     */
    private final ItemTestAdapter.OnItemClickListener onItemClickListener = new ItemTestAdapter.OnItemClickListener() {
        @Override
        public void onNetworkClick(int mediationPosition, int type) {
            getPresenter().onMediationClick(GarmeDexMediationTestActivityView.this, mediationPosition, type);
        }

        @Override
        public void onFetchClick(int mediationPosition) {
            getPresenter().onMediationFetchClick(GarmeDexMediationTestActivityView.this, mediationPosition);
            getPresenter().updateLoaded();
        }

    };

    /**
     * Stores every argument in the static fields that onCreate reads, and only then starts the
     * activity, so the new screen sees this call's values. Nothing is passed through the Intent.
     */
    public static void start(@NonNull Activity activity, @NonNull String appId, boolean autoStart, boolean autoFetch, @NonNull Mediations remoteMediations, @NonNull BannerMediationAdapter bannerMediationAdapter, @NonNull InterstitialMediationAdapter interstitialMediationAdapter, @NonNull RewardedMediationAdapter rewardedMediationAdapter) {
        GarmeDexMediationTestActivityView.appId = appId;
        GarmeDexMediationTestActivityView.autoStart = autoStart;
        GarmeDexMediationTestActivityView.autoFetch = autoFetch;
        GarmeDexMediationTestActivityView.remoteMediations = remoteMediations;
        GarmeDexMediationTestActivityView.bannerMediationAdapter = bannerMediationAdapter;
        GarmeDexMediationTestActivityView.interstitialMediationAdapter = interstitialMediationAdapter;
        GarmeDexMediationTestActivityView.rewardedMediationAdapter = rewardedMediationAdapter;
        activity.startActivity(new Intent(activity, GarmeDexMediationTestActivityView.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    /**
     * Locks the orientation to the one the device is in now. It looks up the views before the
     * presenter is set up and told the view is ready, because the Contract methods below
     * dereference those view fields. Finally it marks MediationAdapter as in testing mode until
     * onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getOrientation());
        initializeViews();
        getPresenter().setUp(appId, autoStart, autoFetch, remoteMediations, bannerMediationAdapter, interstitialMediationAdapter, rewardedMediationAdapter);
        getPresenter().onViewReady(this);
        MediationAdapter.testing = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediationAdapter.testing = false;
    }

    /**
     * Maps the current orientation to a sensor-based lock. Portrait becomes SENSOR_PORTRAIT, and
     * anything else, including landscape or undefined, becomes SENSOR_LANDSCAPE, so the screen can
     * flip by 180 degrees but cannot turn to the other orientation.
     */
    private int getOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    private void initializeViews() {
        textTitle = findViewById(R.id.text_title);
        buttonInit = findViewById(R.id.button_init);
        buttonFetch = findViewById(R.id.button_fetch);
        progressBarFetch = findViewById(R.id.progressbar_fetch);
        Button buttonUp = findViewById(R.id.button_up);
        Button buttonClear = findViewById(R.id.button_clear);
        scrollConsole = findViewById(R.id.scroll_console);
        textConsole = findViewById(R.id.text_console);
        ListView listView = findViewById(R.id.listView);
        bannerView = findViewById(R.id.bannertest);

        // Long-pressing the title enables the fetch button directly, without touching
        // buttonEnabledCounter.
        textTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                buttonFetch.setEnabled(true);
                return true;
            }
        });

        buttonInit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().initMediation(GarmeDexMediationTestActivityView.this);
            }
        });

        // The fetch start is posted rather than run inline, so it executes on a later main-looper
        // turn, after this click returns.
        buttonFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().initFetching(GarmeDexMediationTestActivityView.this);
                    }
                });
            }
        });

        buttonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollConsole.scrollTo(0, 0);
            }
        });

        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textConsole.setText("");
            }
        });


        textConsole.setMovementMethod(new ScrollingMovementMethod());
        // The adapter starts empty, and rows arrive later through updateList.
        adapter = new ItemTestAdapter(this, new ArrayList<ItemTest>(), onItemClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * Pausing and resuming the mediation singleton follow this activity's lifecycle. On resume the
     * presenter is also asked to refresh the loaded state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GarmeDexMediationObject.INSTANCE.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarmeDexMediationObject.INSTANCE.resume();
        getPresenter().updateLoaded();
    }

    /**
     * The successful flag is not read here. In either case the presenter's auto-fetch step is
     * posted to the main looper.
     */
    @UiThread
    @Override
    public void onInitialized(boolean successful) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                getPresenter().initAutoFetching(GarmeDexMediationTestActivityView.this);
            }
        });
    }

    /**
     * Shows the title alone when the request base URL contains the production API address.
     * Otherwise the base URL is appended, so a non-production backend shows in the title.
     */
    @Override
    public void setTitle(@NonNull final String title) {
        if (Request.getUrlBase().contains("https://prod.mediation.example/api")) {
            textTitle.setText(title);
        } else
            textTitle.setText(title + Request.getUrlBase());
    }

    @UiThread
    @Override
    public void setInitVisibility(final int visibility) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                buttonInit.setVisibility(visibility);
            }
        });
    }

    @UiThread
    @Override
    public void setFetchVisibility(final int visibility) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                buttonFetch.setVisibility(visibility);
            }
        });
    }

    /**
     * Disable and enable requests nest through buttonEnabledCounter. With two disables the counter
     * goes to 1 and then 2, and only the first one disables the button, turns off item fetching
     * and shows the progress bar. The first enable brings the counter back to 1 and changes
     * nothing, and the second reaches 0 and restores the controls. Calls must come in pairs,
     * because an unmatched enable leaves the counter below zero and the next disable then does not
     * reach 1.
     */
    @UiThread
    @Override
    public void setFetchEnabled(final boolean enabled) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!enabled && buttonEnabledCounter.incrementAndGet() == 1) {
                    buttonFetch.setEnabled(false);
                    adapter.setItemFetcheable(false);
                    progressBarFetch.setVisibility(View.VISIBLE);
                } else if (enabled && buttonEnabledCounter.decrementAndGet() == 0) {
                    buttonFetch.setEnabled(true);
                    adapter.setItemFetcheable(true);
                    progressBarFetch.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Entries are prepended, so the newest is at the top. With showTime true, the text "ready"
     * over an existing console "old" becomes "14:05:09: ready", then a blank line, then "old".
     * Existing text longer than MAX_TEXTVIEW_LENGTH is cut to that length first.
     */
    @UiThread
    @Override
    public void logToConsole(@NonNull final String text , final boolean showTime) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (textConsole.getText().length() > MAX_TEXTVIEW_LENGTH)
                    textConsole.setText(textConsole.getText().subSequence(0, MAX_TEXTVIEW_LENGTH));
                textConsole.setText(String.format("%s%s\n\n%s", showTime ? getConsoleTime() + ": " : "", text, textConsole.getText()));
            }
        });
    }

    /**
     * The list is handed to the adapter on the main looper, and this class keeps no reference to
     * it.
     */
    @UiThread
    @Override
    public void updateList(@NonNull final List<ItemTest> itemTestList) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.update(itemTestList);
            }
        });
    }

    /**
     * Formats the current wall-clock time as hour:minute:second on a 24-hour clock, for console
     * prefixes.
     */
    @NonNull
    private String getConsoleTime() {
        Time now = new Time();
        now.setToNow();
        return now.format("%k:%M:%S");
    }


}
