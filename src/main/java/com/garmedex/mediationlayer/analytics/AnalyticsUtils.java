/*
 * Holds the device details and advertising ID that analytics uses. init builds a DeviceInfo from
 * the mediation activity. On a worker thread it then reads the advertising ID by reflection on the
 * Play services AdvertisingIdClient, and only afterwards calls requestWf with the given formats,
 * so waterfall requests start once the ID is known. The device-parameter and mediation-user-ID
 * getters read deviceInfo, so init must run before them.
 */
package com.garmedex.mediationlayer.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.utils.DeviceInfo;

import java.lang.reflect.Method;
import java.util.List;

public enum AnalyticsUtils {

    @SuppressLint("StaticFieldLeak")
    INSTANCE;

    private DeviceInfo deviceInfo;
    /**
     * Empty until init's worker thread stores the ID, or NO_GMS when the ID cannot be read.
     */
    private String advertisingId = "";

    @SuppressWarnings("CheckResult")
    @SuppressLint("HardwareIds")
    public void init(final @NonNull Context context, final GarmeDexMediationObject garmeDexMediationObject, final GarmeDexMediation.AD_FORMAT... formats) {
        deviceInfo = new DeviceInfo(GarmeDexMediationObject.INSTANCE.getMediationActivity());

        // The advertising ID lookup blocks, so it runs off the caller's thread before the
        // waterfall request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                advertisingId = internalGetAdvertisingId(context);
                garmeDexMediationObject.requestWf(formats);
            }
        }).start();
    }

    @NonNull
    public List<Pair<String, String>> getDeviceParams() {
        return deviceInfo.getDeviceParams();
    }

    @NonNull
    public List<Pair<String, String>> getDeviceRequestParams() {
        // Passes the current device params and the mediation activity to
        // DeviceInfo.checkInfoDeviceChanged and returns the list it gives back.
        return deviceInfo.checkInfoDeviceChanged(deviceInfo.getDeviceParams(), GarmeDexMediationObject.INSTANCE.getMediationActivity());
    }

    @NonNull
    public String getUserId() {
        return this.advertisingId;
    }

    @NonNull
    public String getMediationUserId() {
        return deviceInfo.getUserId(GarmeDexMediationObject.INSTANCE.getMediationActivity());
    }

    /**
     * Any failure, such as the Play services class being absent, yields NO_GMS; a null from getId
     * is returned as is.
     */
    @Nullable
    private String internalGetAdvertisingId(@NonNull Context context) {
        try {
            Object info = getAdvertisingIdInfoObject(context);
            return (String) invokeInstanceMethod(info, "getId", null);
        } catch (Throwable ignored) {
        }
        return "NO_GMS";
    }

    /**
     * Returns the isLimitAdTrackingEnabled value, treating a null result or any failure as false.
     */
    public Boolean internalIsPlayTrackingEnabled(@NonNull Context context) {
        try {
            Object info = getAdvertisingIdInfoObject(context);
            Boolean ltEnabled = (Boolean) invokeInstanceMethod(info, "isLimitAdTrackingEnabled", null);
            return ltEnabled == null ? false : ltEnabled;
        } catch (Throwable ignored) {
        }
        return false;
    }

    private Object getAdvertisingIdInfoObject(@NonNull Context context) throws Exception {
        return invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient", "getAdvertisingIdInfo",
                new Class[]{Context.class},
                context);
    }

    private Object invokeStaticMethod(@NonNull String className, @NonNull String methodName, Class[] cArgs, Object... pValues) throws Exception {
        return invokeMethod(Class.forName(className), methodName, null, cArgs, pValues);
    }

    private Object invokeInstanceMethod(@NonNull Object target, @NonNull String methodName, Class[] cArgs, Object... pValues) throws Exception {
        return invokeMethod(target.getClass(), methodName, target, cArgs, pValues);
    }

    /**
     * A null target invokes the method statically; a null cArgs looks up the no-argument overload.
     */
    private Object invokeMethod(@NonNull Class cls, @NonNull String methodName, Object target, Class[] cArgs, Object... pValues) throws Exception {
        Method method = cls.getMethod(methodName, cArgs);
        if (method == null) {
            return null;
        }
        return method.invoke(target, pValues);
    }
}
