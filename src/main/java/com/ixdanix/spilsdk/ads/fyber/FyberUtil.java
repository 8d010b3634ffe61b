/*
 * Starts the Fyber ad SDK with a Spil application id, security token and targeting parameters, and
 * later opens FyberActivity to show an ad of a given type. One shared instance keeps the first
 * context it received. startFyber casts that context to Activity, so the instance must first be
 * created from an Activity. showFyber passes the ad type to the activity as the "adType" extra.
 */
package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.utils.FyberLogger;

import java.util.Map;

public class FyberUtil {

    /**
     * Created lazily by getInstance and then reused; ctx arguments on later calls are ignored.
     */
    private static FyberUtil mInstance = null;

    public Context context;

    public FyberUtil(Context ctx) {
        this.context = ctx;
    }

    public static FyberUtil getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new FyberUtil(ctx);
        }
        return mInstance;
    }

    public void startFyber(String spilApplicationId, String spilSecurityToken, Map<String, String> targetingParameters) {
        Log.d("SpilSDK", "Start Fyber");
        try {
            // Start the SDK with the given application id
            Fyber.Settings fyberSettings = Fyber.with(spilApplicationId, (Activity) context)
                    .withSecurityToken(spilSecurityToken)
                    .withParameters(targetingParameters)
                    .start();

            fyberSettings.notifyUserOnCompletion(false);  // disable toast for successful completion
            fyberSettings.notifyUserOnReward(false);  // disable toast for successful reward

            // Turns on Fyber's own logging every time startFyber runs, whether or not the settings
            // calls above succeeded.
            FyberLogger.enableLogging(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFyber(String adType) {
        Log.d("SpilSDK", "Show Fyber");
        Intent in = new Intent(context.getApplicationContext(), FyberActivity.class);
        in.putExtra("adType", adType);
        // because there is no Activity context we need to let Android know that we know what we are doing. - this sorts out a crash
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(in);
    }
}
