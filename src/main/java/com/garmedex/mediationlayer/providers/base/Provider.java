/*
 * Base for network adapters. It holds a Config, an ad location and an encoded impression id,
 * tracks an LMLProviderStatus, and forwards ad events to a MediationEventsHandler. setUp stores
 * the config and handler and passes consent to providerManager. load then checks the attempt
 * limit, sets Fetching and arms a timeout. Each event the subclass reports through sendAdEvent
 * cancels that timeout, moves the status and is forwarded through manageEvent.
 */
package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.List;

public abstract class Provider implements DependencyInterface {


    private static final String DEFAULT_IMPRESSION = "";
    private String impressionUuid = DEFAULT_IMPRESSION;
    private Config config = new Config();
    private String adLocation = "";
    protected ProviderManager providerManager;
    private MediationEventsHandler mediationEventsHandler;
    private static final String KEY_PREMIUM = "premium_format";
    private static final String KEY_ATTEMPTS = "max_attempts";
    private static final String KEY_IMPRESSION = "imp";
    /**
     * Compared in checkAttempts against the max_attempts config value.
     */
    public int currentAttempt = 0;
    private Runnable runTimeout;
    private Handler handlerTimeout;
    /**
     * Starts as null; load treats null like NotReady and proceeds.
     */
    private LMLProviderStatus providerStatus;

    public LMLProviderStatus getProviderStatus() {
        return providerStatus;
    }

    public void setProviderStatus(LMLProviderStatus status) {
        this.providerStatus = status;
    }

    /**
     * Cancels any pending timeout and drops the handler, so further calls do nothing until load
     * arms a new one.
     */
    private void destroyHandler() {
        if (handlerTimeout != null) {
            handlerTimeout.removeCallbacks(runTimeout);
            handlerTimeout = null;
        }
    }

    public ProviderManager getProviderManager() {
        return providerManager;
    }

    @CallSuper
    public void setUp(@NonNull Config extraConfig, boolean aceptaPrivacidad, MediationEventsHandler mediationEventsHandler) {
        this.config = extraConfig;
        this.mediationEventsHandler = mediationEventsHandler;
        providerManager.setUserConsent(aceptaPrivacidad);
    }

    @CallSuper
    public void load(@NonNull final Activity activity) {

        if (providerStatus == LMLProviderStatus.Fetching || providerStatus == LMLProviderStatus.Ready)
            return;

        if (checkAttempts()) {
            handlerTimeout = new Handler();
            runTimeout = new Runnable() {
                @Override
                public void run() {
                    sendAdEvent("Timeout");
                    destroyHandler();
                }
            };

            providerStatus = LMLProviderStatus.Fetching;
            handlerTimeout.postDelayed(runTimeout, Analytics.INSTANCE.DEFAULT_MEDIATION_TIMEOUT);
        } else {
            // The status is set to NotReady first so that sendAdEvent("Error") forwards the error;
            // afterwards the status is Error.
            providerStatus = LMLProviderStatus.NotReady;
            sendAdEvent("Error", "No more attempts");
        }
    }

    /**
     * True when max_attempts is absent, equals 0 (no limit), or exceeds currentAttempt. For
     * example, "3" with currentAttempt 2 passes, and with 3 it fails. The value must be a String
     * holding an integer, or the cast or the parse throws.
     */
    public boolean checkAttempts() {
        return !getConfig().getConfig().containsKey(KEY_ATTEMPTS) ||
                (Integer.valueOf((String) getConfig().get(KEY_ATTEMPTS)) == 0 ||
                        currentAttempt < Integer.valueOf((String) getConfig().get(KEY_ATTEMPTS)));
    }

    @NonNull
    public abstract boolean isRandom();

    public abstract void show(@NonNull Activity activity, @NonNull String location);

    @NonNull
    public abstract MediationType getType();

    public abstract boolean isLoaded();

    public abstract int getName();

    @NonNull
    public String getHumanReadableName() {
        return MediationNames.convertMediationIntToStringName(getName());
    }

    @NonNull
    public Config getConfig() {
        return config;
    }

    @NonNull
    public String getAdLocation() {
        // Returns "" whenever PreConditions.isEmptyOrNull reports the stored location as empty.
        return PreConditions.isEmptyOrNull(this.adLocation) ? "" : this.adLocation;
    }

    public void setAdLocation(@NonNull String location) {
        this.adLocation = location;
    }

    public void pause() {

    }

    public void resume() {

    }

    /**
     * Any value whose string form contains "true" counts, whether the String "true" or
     * Boolean.TRUE; a missing or null value does not.
     */
    public boolean isPremium() {
        return config.getConfig().containsKey(KEY_PREMIUM)
                && config.getConfig().get(KEY_PREMIUM) != null
                && String.valueOf(config.get(KEY_PREMIUM)).contains("true");
    }

    // Only the first campaign of the list is checked
    public boolean hasCampaign(List<String> cpgTest) {
        // Entries look like "promo_ab12", and the second underscore-separated piece ("ab12") must
        // equal the hashcmpg value. An empty list gives false.
        for (String campaignPlay : cpgTest) {
            if (campaignPlay.contains("_")) {
                return (config.getConfig().containsKey("hashcmpg") &&
                        config.get("hashcmpg").equals(campaignPlay.split("_")[1]));
            } else {
                return false;
            }
        }
        return false;
    }

    protected void sendAdEvent(String status) {
        sendAdEvent(status, "");
    }

    /**
     * Every event cancels the pending timeout first. Error-type events are forwarded before the
     * status becomes Error, because the final manageEvent call is skipped once the status is
     * Error, so each error is delivered once. Clicked, LeftApplication and unknown statuses keep
     * the current status, so while it is Error they are not forwarded.
     */
    protected void sendAdEvent(String status, String extra) {
        if (extra == null)
            extra = "";
        destroyHandler();
        switch (status) {
            case "Loaded":
                providerStatus = LMLProviderStatus.Ready;
                break;
            case "Started":
            case "Showed":
                providerStatus = LMLProviderStatus.Playing;
                break;
            case "Finished":
            case "Aborted":
                providerStatus = LMLProviderStatus.NotReady;
                break;
            case "Error":
            case "Timeout":
            case "NoAd":
            case "NoSdk":
            case "Invalid Request":
            case "Connection Error":
                manageEvent(status, extra);
                providerStatus = LMLProviderStatus.Error;
                break;
            case "Closed":
            case "Reward":
                providerStatus = LMLProviderStatus.NotReady;
                break;
            case "Clicked":
            case "LeftApplication":

                break;
        }
        manageEvent(status, extra);
    }


    protected void manageEvent(String status, String extra) {
        if (providerStatus != LMLProviderStatus.Error) {
            mediationEventsHandler.manageEvent(status, this, extra);
        }
    }

    protected void setMediationListener(@NonNull MediationEventsHandler mediationEventsHandler) {
        this.mediationEventsHandler = mediationEventsHandler;
    }

    //Get objects(e.g. AdRequest) of other mediation's
    protected Object getImp(Object argument, String pathClazz, String pathImp) {

        // Returned unchanged if the lookup fails, so callers get a plain Object rather than null
        // and must check its type.
        Object value = new Object();
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones;
            // setAccessible lets private fields be read.
            Field field = Class.forName(pathClazz).getDeclaredField(pathImp);
            field.setAccessible(true);
            value = field.get(argument);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;

    }

    //Get objects(e.g. AdRequest) of other mediation's
    protected Object getImp(Object argument, Class clazz, String pathImp) {

        Object value = new Object();
        try {
            Field field = clazz.getDeclaredField(pathImp);
            field.setAccessible(true);
            value = field.get(argument);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;

    }

    public void loadAdFromMediation() {

    }

    /**
     * Computes the diagonal in inches as pixels over dpi on each axis. For example, 1200x1920 at
     * 240 dpi is 5 by 8 inches, a 9.43-inch diagonal, so the result is true; 7.0 inches counts as
     * a tablet.
     */
    protected boolean isTablet(@NonNull Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        return diagonalInches >= 7.0;
    }

    public String getImpressionUuid() {
        return impressionUuid;
    }

    public void setImpressionUuid(String impressionUuid) {
        try {
            // Base64.DEFAULT wraps lines and appends a newline, which the next line strips. A null
            // id throws NullPointerException.
            this.impressionUuid = Base64.encodeToString(impressionUuid.getBytes("UTF-8"), Base64.DEFAULT);
            this.impressionUuid = this.impressionUuid.replace("\n", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void removeProviderFromMediation() {
        try {
            // Any exception here, including a NullPointerException when providerManager is null,
            // is swallowed, leaving the list unchanged.
            providerManager.providers.remove(this);
        } catch (Exception e) {
        }
    }

    public void addProviderToMediation() {

    }

    @NonNull
    protected Provider getMediation() {
        return this;
    }

}
