package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.mediationadapters.models.Rnd;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.MediationSharedPreferences;
import com.garmedex.mediationlayer.utils.StringsConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation server's calls: the waterfall config (stored for when the server can't be reached), errors,
 * placements, capping and events (to Firehose when the config gives its stream).
 */
public final class Request {

    /** System property with the mediation server's base URL. */
    public static final String URL_BASE_SETTING = "garmedex.mediation.url";
    /** System property with the Firehose endpoint that events are put to. */
    public static final String URL_FIREHOSE_SETTING = "garmedex.firehose.url";

    private static final String URL_BASE = "https://prod.mediation.example/api";
    private static final String URL_FIREHOSE = "https://" + StringsConstants.AWS.HOST;

    /** Whether the last config gave a Firehose stream for the events. */
    private static boolean firehose = false;

    private Request() {}

    @NonNull
    public static String getUrlBase() {
        return System.getProperty(URL_BASE_SETTING, URL_BASE);
    }

    @NonNull
    private static String getUrlFirehose() {
        return System.getProperty(URL_FIREHOSE_SETTING, URL_FIREHOSE);
    }

    /**
     * Fetches the app's waterfalls and stores them for {@link #getMediationsStored(Activity)}.
     */
    @NonNull
    public static Mediations getMediations(@NonNull String appId, @NonNull String tag, @NonNull Activity activity) throws IOException {
        List<Pair<String, String>> headers = new ArrayList<>(AnalyticsUtils.INSTANCE.getDeviceRequestParams());
        headers.add(new Pair<>("tag", tag));
        String response = Network.doGetRequest(getUrlBase() + "/mediations", appId, headers);
        Mediations mediations = parseMediations(response);
        MediationSharedPreferences.storeInfo(response, activity);
        return mediations;
    }

    /**
     * The waterfalls of the last successful {@link #getMediations(String, String, Activity)}.
     */
    @NonNull
    public static Mediations getMediationsStored(@NonNull Activity activity) throws IOException {
        String stored = Network.getStoredInfo(activity);
        if (stored.isEmpty()) {
            throw new IOException("No stored mediations");
        }
        return parseMediations(stored);
    }

    public static void postError(@NonNull String appId, @NonNull String sdkVersion, @NonNull String apiLevel) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("sdk_version", sdkVersion));
        params.add(new Pair<>("api_level", apiLevel));
        post("/errors", appId, params);
    }

    public static void postPlacements(@NonNull String appId, @NonNull String placements, @NonNull String sdkVersion) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("placements", placements));
        params.add(new Pair<>("sdk_version", sdkVersion));
        post("/placements", appId, params);
    }

    /**
     * Counts an impression in a capped placement.
     *
     * @return whether the placement stays active, false once the server says its cap is reached
     */
    public static boolean sendCapping(@NonNull String appId, @NonNull MediationType type, @NonNull String placement) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("app_id", appId));
        params.add(new Pair<>("ad_format", type.getType() + ""));
        params.add(new Pair<>("placement", placement));
        try {
            String response = Network.doPostRequest(getUrlBase() + "/capping", new ArrayList<Pair<String, String>>(), params);
            return !new JSONObject(response).getBoolean("capped");
        } catch (IOException | JSONException e) {
            Logger.INSTANCE.debug("Capping of " + placement + " not sent: " + e);
            return true;
        }
    }

    /**
     * Sends an event: to Firehose when the config gives its stream, else to the mediation server.
     */
    public static void postEvent(@NonNull MediationType type, int network, @NonNull AnalyticsEvent event, @NonNull String panelVersion,
                                 @NonNull String waterfallId, @NonNull String tag, @NonNull List<Pair<String, String>> pairs) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("app_id", Analytics.INSTANCE.getAppId()));
        params.add(new Pair<>("ad_format", type.getType() + ""));
        params.add(new Pair<>("idn", network + ""));
        params.add(new Pair<>("panel", panelVersion));
        params.add(new Pair<>("event", event.getType() + ""));
        params.add(new Pair<>("wf_id", waterfallId));
        params.add(new Pair<>("tag", tag));
        params.addAll(pairs);
        try {
            if (firehose) {
                Network.doPostAWS(getUrlFirehose(), params);
            } else {
                Network.doPostRequestEvent(getUrlBase() + "/events", new ArrayList<Pair<String, String>>(), params);
            }
        } catch (IOException e) {
            Logger.INSTANCE.debug("Event " + event + " not sent");
        }
    }

    private static void post(@NonNull String path, @NonNull String appId, @NonNull List<Pair<String, String>> params) {
        try {
            Network.doPostRequest(getUrlBase() + path, appId, new ArrayList<Pair<String, String>>(), params);
        } catch (IOException e) {
            Logger.INSTANCE.debug("Post to " + path + " failed");
        }
    }

    /**
     * Reads the server's answer: waterfalls by format, each network's config, the rnd flags and the placements.
     */
    @NonNull
    private static Mediations parseMediations(@NonNull String response) throws IOException {
        try {
            JSONObject json = new JSONObject(response);

            Map<String, HashMap<String, Object>> networks = new HashMap<>();
            for (Config config : waterfall(json, "mediations")) {
                networks.put(String.valueOf(config.getName()), config.getConfig());
            }

            JSONObject rnd = json.optJSONObject("rnd") != null ? json.getJSONObject("rnd") : new JSONObject();

            Analytics.INSTANCE.setPanelVersion(json.optString("panel"));
            Analytics.INSTANCE.setWaterfallId(json.optString("wf_id"));
            if (json.has("user_id")) {
                MediationSharedPreferences.storeString(StringsConstants.PREFS.USER, json.getString("user_id"), GarmeDexMediationObject.INSTANCE.getMediationActivity());
            }
            firehose = json.has("firehose");
            Network.setDataString(firehose ? json.getJSONObject("firehose").toString() : "");
            if (json.has("placements")) {
                AdLocationManager.INSTANCE.setUpPlacements(json.getJSONArray("placements"));
            }

            return new Mediations(networks,
                    waterfall(json, "banner"),
                    waterfall(json, "interstitial"),
                    waterfall(json, "video"),
                    waterfall(json, "rewardedVideo"),
                    json.optBoolean("direct_mode"),
                    json.optInt("loops", 1),
                    json.optBoolean("waterfalls"),
                    new Rnd(rnd.optBoolean("banner"), rnd.optBoolean("interstitial"), rnd.optBoolean("rewarded")));
        } catch (JSONException e) {
            throw new IOException("Malformed mediations", e);
        }
    }

    @NonNull
    private static List<Config> waterfall(@NonNull JSONObject json, @NonNull String format) {
        JSONArray list = json.optJSONArray(format);
        return GarmeDexMediationObject.getMediationConfigList(list != null ? list : new JSONArray());
    }
}
