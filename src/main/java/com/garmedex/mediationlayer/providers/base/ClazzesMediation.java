/*
 * Tables of fully qualified adapter class names. There is one main class per ad network, and for
 * each ad format (banner, interstitial plus video, rewarded) a list of the classes that serve that
 * format. Only the names are held; nothing here loads, resolves or checks the classes. Static
 * getters hand the tables out, and every getter except getInterVideoClazzes returns the internal
 * array itself rather than a copy.
 */
package com.garmedex.mediationlayer.providers.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to get strings of classpath for the subclazz based on the adtype that is required for any of the mediations
 */
public final class ClazzesMediation {
    /**
     * Fully qualified name of each network's main adapter class. The same strings are written out
     * again in MediationNames.convertMediationIntToClassMain, so a renamed or moved adapter must
     * be changed in both places. These constants are package-private and reach callers only
     * through MEDIATIONS.
     */
    static final String MAIN_GARMEDEX = "com.garmedex.mediationlayer.cc.adapters.GarmeDexCCMediation";
    static final String MAIN_ADMOB = "com.garmedex.mediationlayer.providers.admob.AdmobMediation";
    static final String MAIN_ADCOLONY = "com.garmedex.mediationlayer.providers.adcolony.AdColonyMediation";
    static final String MAIN_UNITYADS = "com.garmedex.mediationlayer.providers.unityads.UnityAdsMediation";
    static final String MAIN_VUNGLE = "com.garmedex.mediationlayer.providers.vungle.VungleMediation";
    static final String MAIN_APPLOVIN = "com.garmedex.mediationlayer.providers.applovin.ApplovinMediation";
    static final String MAIN_CHARTBOOST = "com.garmedex.mediationlayer.providers.chartboost.ChartboostMediation";
    static final String MAIN_FACEBOOK = "com.garmedex.mediationlayer.providers.facebook.FacebookMediation";
    static final String MAIN_IRONSOURCE = "com.garmedex.mediationlayer.providers.ironsource.IronsourceMediation";
    static final String MAIN_AMAZONADS = "com.garmedex.mediationlayer.providers.amazonads.AmazonAdsMediation";
    static final String MAIN_FYBER = "com.garmedex.mediationlayer.providers.fyber.FyberMediation";
    static final String MAIN_MINTEGRAL = "com.garmedex.mediationlayer.providers.mintegral.MintegralMediation";
    static final String MAIN_SMART = "com.garmedex.mediationlayer.providers.smartad.SmartAdMediation";
    static final String MAIN_SPOTX = "com.garmedex.mediationlayer.providers.spotx.SpotxMediation";
    static final String MAIN_PANGLE = "com.garmedex.mediationlayer.providers.pangle.PangleMediation";
    static final String MAIN_MYTARGET = "com.garmedex.mediationlayer.providers.mytarget.MyTargetMediation";
    static final String MAIN_TAPJOY = "com.garmedex.mediationlayer.providers.tapjoy.TapJoyMediation";

    /**
     * Thirteen banner adapter class names; getBannerClazzes hands out this array itself.
     */
    private static final String[] BANNER = new String[]{"com.garmedex.mediationlayer.providers.admob.AdmobBannerMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexGeneralBannerMediation",
            "com.garmedex.mediationlayer.providers.facebook.FacebookBannerMediation",
            "com.garmedex.mediationlayer.providers.unityads.UnityAdsBannerMediation",
            "com.garmedex.mediationlayer.providers.applovin.ApplovinBannerMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCrossBannerMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomBannerMediation",
            "com.garmedex.mediationlayer.providers.amazonads.AmazonAdsBannerMediation",
            "com.garmedex.mediationlayer.providers.fyber.FyberBannerMediation",
            "com.garmedex.mediationlayer.providers.mintegral.MintegralBannerMediation",
            "com.garmedex.mediationlayer.providers.smartad.SmartAdBannerMediation",
            "com.garmedex.mediationlayer.providers.adcolony.AdColonyBannerMediation",
            "com.garmedex.mediationlayer.providers.mytarget.MyTargetBannerMediation"

    };
    /**
     * Twenty-one class names for full-screen non-rewarded formats. Besides the interstitial
     * adapters, it lists the Video adapters of AdColony, UnityAds, Vungle, Chartboost and
     * Applovin, plus the GarmeDex cross and custom video adapters.
     */
    private static final String[] INTERSTITIAL = new String[]{"com.garmedex.mediationlayer.providers.admob.AdmobInterstitialMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexGeneralInterstitialMediation",
            "com.garmedex.mediationlayer.providers.facebook.FacebookInterstitialMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCrossInterstitialMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomInterstitialMediation",
            "com.garmedex.mediationlayer.providers.ironsource.IronsourceInterstitialMediation",
            "com.garmedex.mediationlayer.providers.adcolony.AdColonyVideoMediation",
            "com.garmedex.mediationlayer.providers.unityads.UnityAdsVideoMediation",
            "com.garmedex.mediationlayer.providers.vungle.VungleVideoMediation",
            "com.garmedex.mediationlayer.providers.chartboost.ChartboostVideoMediation",
            "com.garmedex.mediationlayer.providers.applovin.ApplovinVideoMediation",
            "com.garmedex.mediationlayer.providers.amazonads.AmazonAdsInterstitialMediation",
            "com.garmedex.mediationlayer.providers.fyber.FyberInterstitialMediation",
            "com.garmedex.mediationlayer.providers.mintegral.MintegralInterstitialMediation",
            "com.garmedex.mediationlayer.providers.smartad.SmartAdInterstitialMediation",
            "com.garmedex.mediationlayer.providers.spotx.SpotxInterstitialMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCrossVideoMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomVideoMediation",
            "com.garmedex.mediationlayer.providers.pangle.PangleInterstitialMediation",
            "com.garmedex.mediationlayer.providers.mytarget.MyTargetInterstitialMediation",
            "com.garmedex.mediationlayer.providers.tapjoy.TapJoyInterstitialMediation"};
    /**
     * Fifteen rewarded adapter class names; AmazonAds, SmartAd and Spotx have no entry here.
     */
    private static final String[] REWARDED = new String[]{"com.garmedex.mediationlayer.providers.admob.AdmobRewardedMediation",
            "com.garmedex.mediationlayer.providers.adcolony.AdColonyRewardedMediation",
            "com.garmedex.mediationlayer.providers.unityads.UnityAdsRewardedMediation",
            "com.garmedex.mediationlayer.providers.vungle.VungleRewardedMediation",
            "com.garmedex.mediationlayer.providers.facebook.FacebookRewardedMediation",
            "com.garmedex.mediationlayer.providers.chartboost.ChartboostRewardedMediation",
            "com.garmedex.mediationlayer.providers.applovin.ApplovinRewardedMediation",
            "com.garmedex.mediationlayer.providers.ironsource.IronsourceRewardedMediation",
            "com.garmedex.mediationlayer.providers.fyber.FyberRewardedMediation",
            "com.garmedex.mediationlayer.providers.mintegral.MintegralRewardedMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCrossRewardedMediation",
            "com.garmedex.mediationlayer.cc.adapters.GarmeDexCustomRewardedMediation",
            "com.garmedex.mediationlayer.providers.pangle.PangleRewardedMediation",
            "com.garmedex.mediationlayer.providers.mytarget.MyTargetRewardedMediation",
            "com.garmedex.mediationlayer.providers.tapjoy.TapJoyRewardedMediation"
    };
    /**
     * All seventeen MAIN_ names, with Admob first and GarmeDex second; the order is kept exactly
     * as written.
     */
    private static final String[] MEDIATIONS = new String[]{MAIN_ADMOB, MAIN_GARMEDEX, MAIN_ADCOLONY, MAIN_UNITYADS, MAIN_VUNGLE, MAIN_APPLOVIN, MAIN_CHARTBOOST, MAIN_FACEBOOK, MAIN_IRONSOURCE, MAIN_AMAZONADS, MAIN_FYBER, MAIN_MINTEGRAL, MAIN_SMART, MAIN_SPOTX, MAIN_PANGLE, MAIN_MYTARGET, MAIN_TAPJOY
    };

    /**
     * Every GarmeDex class name in these tables starts with this package, and every other name
     * starts with PACKAGE_MEDIATION_PREFIX.
     */
    public static final String PACKAGE_MEDIATION_SDK = "com.garmedex.mediationlayer.cc.adapters";
    /**
     * Prefix shared by every non-GarmeDex entry; each such name continues with the network's own
     * subpackage, for example .admob or .tapjoy.
     */
    public static final String PACKAGE_MEDIATION_PREFIX = "com.garmedex.mediationlayer.providers";

    /**
     * Returns the shared BANNER array, so writing into the result changes what every later caller
     * sees.
     */
    @NonNull
    public static String[] getBannerClazzes() {
        return BANNER;
    }


    /**
     * Also the shared array, not a copy; treat it as read-only.
     */
    @NonNull
    public static String[] getMediationsClazzes() {
        return MEDIATIONS;
    }

    /**
     * Unlike the other getters, this builds a new array from INTERSTITIAL through a list on each
     * call. The caller may modify the result without touching the table.
     */
    @NonNull
    public static String[] getInterVideoClazzes() {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, INTERSTITIAL);
        return list.toArray(new String[list.size()]);
    }

    @NonNull
    public static String[] getRewardedClazzes() {
        // Shared REWARDED array, handed out without copying.
        return REWARDED;
    }

}
