/*
 * Integer ids for the ad networks, with two lookups keyed on them: the main adapter class name and
 * a display label. getMediationNames lists the ids in use. Provider.getHumanReadableName passes
 * each provider's getName through convertMediationIntToStringName. Unknown ids never throw; each
 * lookup falls through to its own fixed default string.
 */
package com.garmedex.mediationlayer.providers.base;

import androidx.annotation.NonNull;

/**
 * Utility class to get strings of classpath for the main clazz based on the mediation id
 */
public final class MediationNames {


    /**
     * Private constructor, so the class cannot be instantiated from outside; only the static
     * members are usable.
     */
    private MediationNames() {

    }

    @Deprecated
    private static final int MEDIATION_KIIP = 1006;
    /**
     * Network ids fill the range 1001 to 1025 and are all distinct. They serve as the switch
     * labels below, so a new network needs a constant here and a case in each converter.
     */
    public static final int MEDIATION_GARMEDEX = 1001;
    public static final int MEDIATION_ADMOB = 1002;
    public static final int MEDIATION_ADCOLONY = 1003;
    public static final int MEDIATION_UNITYADS = 1004;
    public static final int MEDIATION_VUNGLE = 1005;
    public static final int MEDIATION_CHARTBOOST = 1007;
    public static final int MEDIATION_APPLOVIN = 1008;
    public static final int MEDIATION_FACEBOOK = 1009;
    /**
     * Deprecated ids left out of getMediationNames are CROSSPROMO, MOBVISTA, HYPRMX and MOPUB;
     * both converters treat these as unknown.
     */
    @Deprecated
    public static final int MEDIATION_CROSSPROMO = 1010;
    public static final int MEDIATION_CUSTOMCAMPAIGN = 1011;
    /**
     * INMOBI and STARTAPP are deprecated yet still listed by getMediationNames. They have display
     * labels but map to "" as class names.
     */
    @Deprecated
    public static final int MEDIATION_INMOBI = 1012;
    @Deprecated
    public static final int MEDIATION_STARTAPP = 1013;
    @Deprecated
    public static final int MEDIATION_MOBVISTA = 1014;
    @Deprecated
    public static final int MEDIATION_HYPRMX = 1015;
    @Deprecated
    public static final int MEDIATION_MOPUB = 1016;
    public static final int MEDIATION_IRONSOURCE = 1017;
    public static final int MEDIATION_AMAZONADS = 1018;
    public static final int MEDIATION_FYBER = 1019;
    public static final int MEDIATION_MINTEGRAL = 1020;
    public static final int MEDIATION_SMART = 1021;
    public static final int MEDIATION_SPOTX = 1022;
    public static final int MEDIATION_PANGLE = 1023;
    public static final int MEDIATION_MYTARGET = 1024;
    public static final int MEDIATION_TAPJOY = 1025;

    /**
     * Builds a fresh array of twenty ids on each call, so callers may alter it freely.
     */
    public static int[] getMediationNames() {
        return new int[]{
                MEDIATION_GARMEDEX,
                MEDIATION_ADMOB,
                MEDIATION_ADCOLONY,
                MEDIATION_UNITYADS,
                MEDIATION_VUNGLE,
                MEDIATION_CHARTBOOST,
                MEDIATION_APPLOVIN,
                MEDIATION_FACEBOOK,
                MEDIATION_CUSTOMCAMPAIGN,
                MEDIATION_INMOBI,
                MEDIATION_STARTAPP,
                MEDIATION_IRONSOURCE,
                MEDIATION_AMAZONADS,
                MEDIATION_FYBER,
                MEDIATION_MINTEGRAL,
                MEDIATION_SMART,
                MEDIATION_SPOTX,
                MEDIATION_PANGLE,
                MEDIATION_MYTARGET,
                MEDIATION_TAPJOY
        };
    }

    /**
     * Maps an id to its network's main adapter class name, using the same strings as the MAIN_
     * constants in ClazzesMediation. For example, 1002 gives the Admob class.
     */
    @NonNull
    public static String convertMediationIntToClassMain(int mediationName) {

        switch (mediationName) {
            // GARMEDEX and CUSTOMCAMPAIGN share one adapter, so both 1001 and 1011 resolve to
            // GarmeDexCCMediation.
            case MEDIATION_GARMEDEX:
                return "com.garmedex.mediationlayer.cc.adapters.GarmeDexCCMediation";
            case MEDIATION_CUSTOMCAMPAIGN:
                return "com.garmedex.mediationlayer.cc.adapters.GarmeDexCCMediation";
            case MEDIATION_ADMOB:
                return "com.garmedex.mediationlayer.providers.admob.AdmobMediation";
            case MEDIATION_IRONSOURCE:
                return "com.garmedex.mediationlayer.providers.ironsource.IronsourceMediation";
            case MEDIATION_ADCOLONY:
                return "com.garmedex.mediationlayer.providers.adcolony.AdColonyMediation";
            case MEDIATION_UNITYADS:
                return "com.garmedex.mediationlayer.providers.unityads.UnityAdsMediation";
            case MEDIATION_VUNGLE:
                return "com.garmedex.mediationlayer.providers.vungle.VungleMediation";
            case MEDIATION_APPLOVIN:
                return "com.garmedex.mediationlayer.providers.applovin.ApplovinMediation";
            case MEDIATION_CHARTBOOST:
                return "com.garmedex.mediationlayer.providers.chartboost.ChartboostMediation";
            case MEDIATION_FACEBOOK:
                return "com.garmedex.mediationlayer.providers.facebook.FacebookMediation";
            case MEDIATION_AMAZONADS:
                return "com.garmedex.mediationlayer.providers.amazonads.AmazonAdsMediation";
            case MEDIATION_FYBER:
                return "com.garmedex.mediationlayer.providers.fyber.FyberMediation";
            case MEDIATION_MINTEGRAL:
                return "com.garmedex.mediationlayer.providers.mintegral.MintegralMediation";
            case MEDIATION_SMART:
                return "com.garmedex.mediationlayer.providers.smartad.SmartAdMediation";
            case MEDIATION_SPOTX:
                return "com.garmedex.mediationlayer.providers.spotx.SpotxMediation";
            case MEDIATION_PANGLE:
                return "com.garmedex.mediationlayer.providers.pangle.PangleMediation";
            case MEDIATION_MYTARGET:
                return "com.garmedex.mediationlayer.providers.mytarget.MyTargetMediation";
            case MEDIATION_TAPJOY:
                return "com.garmedex.mediationlayer.providers.tapjoy.TapJoyMediation";
        }

        // Any id without a case, deprecated ones included, yields "" and never null. For example,
        // 1012 (INMOBI) gives "".
        return "";

    }

    /**
     * Maps an id to a display label; this covers INMOBI and STARTAPP, which the class lookup does
     * not.
     */
    @NonNull
    public static String convertMediationIntToStringName(int mediationName) {

        switch (mediationName) {
            case MEDIATION_GARMEDEX:
                return "Garmedex";
            case MEDIATION_CUSTOMCAMPAIGN:
                return "Custom Campaign";
            case MEDIATION_ADMOB:
                return "Admob";
            case MEDIATION_ADCOLONY:
                return "AdColony";
            case MEDIATION_UNITYADS:
                return "UnityAds";
            case MEDIATION_VUNGLE:
                return "Vungle";
            case MEDIATION_APPLOVIN:
                return "Applovin";
            case MEDIATION_AMAZONADS:
                return "AmazonAds";
            case MEDIATION_CHARTBOOST:
                return "Chartboost";
            case MEDIATION_FACEBOOK:
                return "Facebook";
            case MEDIATION_IRONSOURCE:
                return "Ironsource";
            case MEDIATION_INMOBI:
                return "Inmobi";
            case MEDIATION_STARTAPP:
                return "StartApp";
            case MEDIATION_FYBER:
                return "Fyber";
            case MEDIATION_SMART:
                return "SmartAd";
            case MEDIATION_MINTEGRAL:
                return "Mintegral";
            case MEDIATION_SPOTX:
                return "Spotx";
            case MEDIATION_PANGLE:
                return "Pangle";
            case MEDIATION_MYTARGET:
                return "MyTarget";
            case MEDIATION_TAPJOY:
                return "TapJoy";
        }
        // Unknown ids, such as 1016 (MOPUB), yield "Not supported" rather than the "" returned by
        // convertMediationIntToClassMain.
        return "Not supported";

    }

}
