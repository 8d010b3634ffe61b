package com.garmedex.mediationlayer.analytics;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum Analytics {
    INSTANCE;

    private static final String DEFAULT_ADLOCATION = "";

    /**
     * Default mediation timeout
     */
    public long DEFAULT_MEDIATION_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    /**
     * Indicated if the next interstitial is random or not.
     */
    public boolean interRnd = false;
    /**
     * Indicated if the next banner is random or not.
     */
    public boolean bannerRnd = false;

    public boolean rewardedRnd = false;

    // Info about the location of the initial request

    private String infoLoC = DEFAULT_ADLOCATION;


    private String appId = DEFAULT_ADLOCATION;

    private String panelVersion = DEFAULT_ADLOCATION;
    private String ctm = DEFAULT_ADLOCATION;


    public String getAppId() {
        return appId;
    }

    public void setCtm(String ctm) {
        this.ctm = ctm;
    }

    private String waterfallId = DEFAULT_ADLOCATION;

    public int countImp = 0;


    /**
     * Initializes the Analytics module
     */
    public void init(@NonNull Context context, @NonNull String appId) {
        this.appId = appId;
    }

    /**
     * Sends an event asynchronously to the servers
     *
     * @param provider the provider that generated this event
     * @param event    the event to be sent
     */
    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event) {
        send(provider, event, "");
    }

    /**
     * Sends an event asynchronously to the servers
     *
     * @param provider the provider that generated this event
     * @param event    the event to be sent
     * @param tag      the string value to be sent
     */
    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event, @NonNull final String tag) {
        send(provider, event, tag, new ArrayList<Pair<String, String>>());
    }

    /**
     * Sends an event asynchronously to the servers
     *
     * @param provider the provider that generated this event
     * @param event    the event to be sent
     * @param tag      the string tag to be sent
     * @param pairs    the list of custom params to be sent
     */
    @SuppressWarnings("CheckResult")
    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event, @NonNull final String tag, final List<Pair<String, String>> pairs) {

        if (!PreConditions.isEmptyOrNull(appId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {


                    //Add specific parameters

                    pairs.add(new Pair<>("ecpm", provider.getConfig().get("ecpm").toString()));

                    pairs.add(new Pair<>("ip", infoLoC));
                    pairs.add(new Pair<>("wf_timestamp", ctm));
                    pairs.add(new Pair<>("num_imp", countImp + ""));
                    pairs.add(new Pair<>("rnd", provider.isRandom() + ""));

                    if (event == AnalyticsEvent.SHOW || event == AnalyticsEvent.CLICK) {
                        pairs.add(new Pair<>("idi", provider.getImpressionUuid()));
                    }

                    pairs.addAll(AnalyticsUtils.INSTANCE.getDeviceParams());

                    if (!"1".equals(provider.getConfig().get("aUId")) && provider.getConfig().get("aUId").toString().length() > 0) {
                        pairs.add(new Pair<>("ad_uid", provider.getConfig().get("aUId").toString()));
                    }
                    Request.postEvent(
                            provider.getType(),
                            event.getType() == AnalyticsEvent.REQUEST_AN_FAIL.getType() ? -1 : provider.getName(),
                            event,
                            panelVersion,
                            waterfallId,
                            tag,
                            pairs
                    );
                }
            }).start();
        }
    }

    @NonNull
    public String getUserId() {
        return AnalyticsUtils.INSTANCE.getUserId();
    }

    public void setPanelVersion(@NonNull String panelVersion) {
        this.panelVersion = panelVersion;
    }

    public void setWaterfallId(@NonNull String waterfallId) {
        this.waterfallId = waterfallId;
    }

    public void setInfoLoC(@NonNull String info) {
        this.infoLoC = info;
    }

    public String getMediationUserId() {
        return AnalyticsUtils.INSTANCE.getMediationUserId();
    }

}
