/*
 * Builds key/value pairs that describe the device, the app and the user. It also tracks in shared
 * preferences whether the advertising id, consent or tracking flag changed since the last call.
 * getDeviceParams starts with the pairs from getWFParams and appends device, screen, network,
 * locale and app data, mostly read from the activity held by GarmeDexMediationObject rather than
 * the one given to the constructor. checkInfoDeviceChanged edits a given list in place by
 * comparing against stored values, then stores the current values for the next comparison.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {

    /**
     * This activity is used for the tracking-flag lookup and for shared preferences. Screen,
     * package and network data come from the mediation object's activity instead.
     */
    private Activity activity;

    public DeviceInfo(Activity activity){
        this.activity = activity;
    }

    /**
     * The getWFParams pairs come first. Their position matters to checkInfoDeviceChanged, which
     * addresses an entry by index.
     */
    @NonNull
        public List<Pair<String, String>> getDeviceParams() {
            List<Pair<String, String>> params = new ArrayList<>();
            params.addAll(getWFParams());
            params.add(new Pair<>("so", "ANDROID"));
            params.add(new Pair<>("os_version", Build.VERSION.RELEASE+""));
            params.add(new Pair<>("api_level", Build.VERSION.SDK_INT + ""));
            params.add(new Pair<>("dm", Build.MODEL));
            params.add(new Pair<>("dmake", Build.MANUFACTURER));
            params.add(new Pair<>("di", System.getProperty("http.agent")));
            // The screen diagonal in inches as a decimal number (see getScreenSizeDiagonal).
            params.add(new Pair<>("ssd", getScreenSizeDiagonal() + ""));
            params.add(new Pair<>("dpi", GarmeDexMediationObject.INSTANCE.getMediationActivity().getResources().getDisplayMetrics().densityDpi + ""));
            params.add(new Pair<>("net", getNet()));
            params.add(new Pair<>("hl", Locale.getDefault().getDisplayLanguage()));
            params.add(new Pair<>("sdk_version", GarmeDexMediationObject.INSTANCE.getVersionCode()));
            params.add(new Pair<>("app_v", getAppVersion()));
            params.add(new Pair<>("bundle_id", GarmeDexMediationObject.INSTANCE.getMediationActivity().getPackageName()));
            params.add(new Pair<>("appHash", Analytics.INSTANCE.getAppId()));
            return params;
        }

    /**
     * The pairs come in this order: ad_id, lat, gdpr_consent, user_id only when a stored id is
     * non-empty, then gdpr_apply, which is always "1". So user_id sits at index 3 only when it is
     * present, and otherwise index 3 holds gdpr_apply.
     */
    @NonNull
    public List<Pair<String, String>> getWFParams() {
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("ad_id", AnalyticsUtils.INSTANCE.getUserId()));
            params.add(new Pair<>("lat", AnalyticsUtils.INSTANCE.internalIsPlayTrackingEnabled(activity) ? "1" : "0"));
            params.add(new Pair<>("gdpr_consent", (GarmeDexMediationObject.INSTANCE.getUserConsent()) ? "1" : "0"));
            if(!MediationSharedPreferences.getStringValue("lmluser_id", activity).isEmpty()) {
                params.add(new Pair<>("user_id", MediationSharedPreferences.getStringValue("lmluser_id", activity)));
            }
            params.add(new Pair<>("gdpr_apply", "1"));
            return params;
        }

    /**
     * params must hold at least four pairs, or set(3, ...) throws. Example: with stored ad_id "A"
     * and current "B", index 3 is replaced by an empty user_id and "B" is stored. An empty current
     * id is never stored, so the stored value keeps differing and index 3 is cleared on every such
     * call.
     */
    public List<Pair<String, String>> checkInfoDeviceChanged(@NonNull List<Pair<String, String>> params, @NonNull Activity activity) {
        String ad_id = AnalyticsUtils.INSTANCE.getUserId();
        String infoconsent = GarmeDexMediationObject.INSTANCE.getUserConsent() ? "1" : "0";
        String infolat = (AnalyticsUtils.INSTANCE.internalIsPlayTrackingEnabled(activity)) ? "1" : "0";

        if (!MediationSharedPreferences.getStringValue("ad_id", activity).equals(ad_id))
            params.set(3, new Pair<>("user_id", ""));

        // Consent is compared with info_consent_before, which is updated only inside this branch.
        // lat is compared with the lat value rewritten on every call. Either difference appends
        // modified=1.
        if (!MediationSharedPreferences.getStringValue("info_consent_before", activity).equals(infoconsent) || !MediationSharedPreferences.getStringValue("lat", activity).equals(infolat)) {
            params.add(new Pair<>("modified", "1"));
            MediationSharedPreferences.storeString("info_consent_before",infoconsent, activity);
        }

        if (ad_id.length() > 0)
            MediationSharedPreferences.storeString("ad_id",ad_id,activity);
        // info_consent is written on every call but is not read here.
        MediationSharedPreferences.storeString("info_consent",infoconsent, activity);
        MediationSharedPreferences.storeString("lat",infolat, activity);

        return params;
    }

    public String getUserId(@NonNull Activity activity) {
        return MediationSharedPreferences.getStringValue("lmluser_id", activity);
    }

    /**
     * Returns versionName followed by versionCode in parentheses, such as 2.3(23), or an empty
     * string if the package is not found.
     */
    private String getAppVersion() {
        Context context = GarmeDexMediationObject.INSTANCE.getMediationActivity();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName + "("+ pInfo.versionCode+")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network. The resulting
     * NullPointerException is caught and an empty string is returned.
     */
    private String getNet(){
        Context context = GarmeDexMediationObject.INSTANCE.getMediationActivity();
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return cm.getActiveNetworkInfo().getTypeName();
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gets the physical size on each axis from pixels divided by dots per inch, then combines the
     * two by Pythagoras. For example, 1080 by 1920 pixels at 440 dpi gives about 2.45 and 4.36
     * inches, so the diagonal is near 5.0.
     */
    private double getScreenSizeDiagonal() {
        DisplayMetrics metrics = new android.util.DisplayMetrics();
        GarmeDexMediationObject.INSTANCE.getMediationActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;


        return Math.sqrt(Math.pow((double)width/ metrics.xdpi, 2.0) + Math.pow((double) height/metrics.ydpi, 2.0) );

    }

    public static boolean screenIsPortrait(){
        Context context = GarmeDexMediationObject.INSTANCE.getMediationActivity();
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

}
