/*
 * Keeps the player's data: one UserData in memory, stored under SpilUserData after each change, and
 * started from the game data's initial values on first use. It counts this device's versions of the
 * data and stamps each change with its meta.
 */
package com.ixdanix.spilsdk.userdata;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.models.userdata.UserData;
import com.ixdanix.spilsdk.userdata.playerdata.PlayerDataManager;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;

import org.json.JSONObject;

import java.util.Map;

public class UserDataManager {

    private static UserDataManager instance;

    private final Context context;
    private final PlayerDataManager playerDataManager;
    private UserData userData;

    private UserDataManager(Context context) {
        this.context = context;
        this.playerDataManager = new PlayerDataManager(context);
    }

    public static synchronized UserDataManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    /**
     * The data in memory; on first use the stored copy, else a new one with the initial values.
     */
    public synchronized UserData getUserData() {
        if (userData == null) {
            String json = SpilSdk.getInstance(context).getStorageUtil().getString(StorageUtil.Keys.SpilUserData, null);
            if (json != null) {
                userData = SpilSdk.getInstance(context).getGson().fromJson(json, UserData.class);
            } else {
                UserData initial = playerDataManager.setWalletInitialValues(new UserData());
                if (initial != null) {
                    updateUserData(playerDataManager.setInventoryInitialValues(initial));
                }
            }
        }
        return userData;
    }

    public synchronized void updateUserData(UserData userData) {
        this.userData = userData;
        SpilSdk.getInstance(context).getStorageUtil().putString(StorageUtil.Keys.SpilUserData, SpilSdk.getInstance(context).getGson().toJson(userData));
    }

    /**
     * Counts one more version of the data on this device.
     */
    public UserData updateUserDataVersion(UserData userData) {
        String deviceId = getDeviceId();
        Integer version = userData.getUserDataVersions().get(deviceId);
        userData.getUserDataVersions().put(deviceId, version == null ? 1 : version + 1);
        return userData;
    }

    public UserData updateUserDataMeta(UserData userData) {
        userData.getMeta().clientTime = System.currentTimeMillis();
        userData.getMeta().deviceModel = Build.MODEL;
        return userData;
    }

    public JSONObject createUserDataVersionsJson(Map<String, Integer> userDataVersions) {
        return new JSONObject(userDataVersions);
    }

    private String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
