/*
 * Keeps the SDK's persistent key/value data in an encrypted preference store, exposed as a
 * process-wide singleton with typed getters and setters. The first getInstance call builds the
 * store with the app's package name as its password. In the same constructor, it copies the listed
 * keys from the plain SharedPreferences file of the same name into the store once, then writes a
 * version number so the copy is not repeated. All reads and writes are synchronized on the
 * instance, and Keys holds the key names callers should use.
 */
package com.ixdanix.spilsdk.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdanix.encryption.storage.EncryptedPreferences;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.ArrayList;
import java.util.Map;

public class StorageUtil {
    private static final Object lock = new Object();
    private static StorageUtil mInstance = null;
    /**
     * All data goes through this store; nothing here writes to the plain preference file.
     */
    private final EncryptedPreferences encryptedPreferences;

    private StorageUtil(Context context) {
        this.encryptedPreferences = new EncryptedPreferences.Builder(context)
                .withEncryptionPassword(context.getPackageName())
                .build();
        migrateIfRequired(context);
    }

    /**
     * Only the first caller's context is used to build the store; later contexts are ignored until
     * resetStorageUtil clears the instance.
     */
    public static synchronized StorageUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new StorageUtil(context);
                }
            }
        }
        return mInstance;
    }

    private void migrateIfRequired(Context context) {
        // StorageVersion is absent, and so read as 0, on a fresh or not-yet-migrated store; any
        // other value skips the copy.
        if (getInt(Keys.StorageVersion, 0) == 0) {
            LoggingUtil.d("Starting Migration of Data from version 0 to version 2!");

            // The source is the plain preference file named after the package. It is only read,
            // never cleared, so the old values remain there.
            final SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

            final ArrayList<String> allKeys = Keys.AllKeys();
            final Map<String, ?> map = settings.getAll();

            // Only keys returned by AllKeys are copied, and a key missing from the old file is
            // skipped.
            for (final String key : allKeys) {
                Object value = map.get(key);
                if (value == null) continue;

                // Each value keeps its stored type; values of any other type, such as string sets,
                // are not copied.
                if (map.get(key) instanceof String) {
                    putString(key, (String) map.get(key));
                } else if (map.get(key) instanceof Integer) {
                    putInt(key, (Integer) map.get(key));
                } else if (map.get(key) instanceof Long) {
                    putLong(key, (Long) map.get(key));
                } else if (map.get(key) instanceof Boolean) {
                    putBoolean(key, (Boolean) map.get(key));
                } else if (map.get(key) instanceof Float) {
                    putFloat(key, (Float) map.get(key));
                }
            }

            // The version is written after the loop, so an exception during the copy leaves it at
            // 0 and the copy runs again on the next construction.
            putInt(Keys.StorageVersion, 2);
            LoggingUtil.d("Data Migration Complete from version 0 to version 2!");
        }
    }

    public static class Keys {
        /**
         * Private, so only migrateIfRequired reads and writes the migration marker.
         */
        private static final String StorageVersion = "storageVersion";

        // Keys
        public static final String ChartboostAppId = "chartBoostAppId";
        public static final String ChartboostAppSignature = "chartBoostAppSignature";
        public static final String PluginName = "pluginName";
        public static final String PluginVersion = "pluginVersion";
        public static final String SpilToken = "spilToken";
        public static final String SpilSubdomain = "spilSubdomain";
        public static final String SpilSubdomainOverride = "spilSubdomainOverride";
        public static final String SpilApplicationPackageName = "SpilApplicationPackageName";
        public static final String SpilSDKPersistenceSpilEvents = "spilSDKPersistenceSpilEvents";
        public static final String SpilSDKPersistenceSize = "spilSDKPersistenceSize";
        public static final String SpilSDKRecentEventList = "spilSDKRecentEventList";
        public static final String PermissionRequestDeny = "permissionRequestDeny";
        public static final String GameConfig = "GameConfig";
        public static final String GamePackages = "GamePackages";
        public static final String CheckedForFilePermission = "checkedForFilePermission";
        public static final String AppVersion = "appVersion";
        public static final String SendId = "sendId";
        public static final String GoogleAdvertisingId = "googleAdvertisingId";
        public static final String SpilUserData = "spilUserProfile";
        public static final String WalletInit = "walletInit";
        public static final String InventoryInit = "inventoryInit";
        public static final String NotificationStatus = "notificationStatus";
        public static final String SpilSdkInstall = "spilSdkInstall";
        public static final String SessionDuration = "sessionDuration";
        public static final String SessionId = "sessionId";
        public static final String TotalTimeOpen = "total_time_open";
        public static final String LastTimeOpen = "last_time_open";
        public static final String UnitySDKEnvironment = "unitySdkEnvironment";
        public static final String NotificationDataList = "notificationDataList";
        public static final String EventId = "eventId";
        public static final String UserId = "regID";
        public static final String SpilPromotions = "spilPromotions";
        public static final String GDPRStatus = "gdprStatus";
        public static final String PrivacyPolicyStatus = "privacyPolicyStatus2";
        public static final String PrivacyPolicyAsked = "privacyPolicyPopupAsked2";

        public static final String SpilGameData = "spilGameData";

        // Key for tracking cancelled sign-in attempts
        public static final String KeySignInCancellations = "SPIL_KEY_SIGN_IN_CANCELLATION";

        /**
         * These are the keys copied by the migration. Others such as SpilToken, GDPRStatus,
         * PrivacyPolicyStatus or EventId are not in the list and start empty in the encrypted
         * store.
         */
        private static ArrayList<String> AllKeys() {
            final ArrayList<String> keys = new ArrayList<>();

            keys.add(ChartboostAppId);
            keys.add(ChartboostAppSignature);
            keys.add(PluginName);
            keys.add(PluginVersion);
            keys.add(SpilApplicationPackageName);
            keys.add(SpilSDKPersistenceSpilEvents);
            keys.add(SpilSDKRecentEventList);
            keys.add(GameConfig);
            keys.add(SpilSubdomain);
            keys.add(SpilSubdomainOverride);
            keys.add(CheckedForFilePermission);
            keys.add(GoogleAdvertisingId);
            keys.add(SpilGameData);
            keys.add(SpilUserData);
            keys.add(WalletInit);
            keys.add(InventoryInit);
            keys.add(NotificationStatus);
            keys.add(AppVersion);
            keys.add(SpilSdkInstall);
            keys.add(TotalTimeOpen);
            keys.add(LastTimeOpen);
            keys.add(SessionId);
            keys.add(SessionDuration);
            keys.add(UserId);
            keys.add(GamePackages);
            keys.add(KeySignInCancellations);

            return keys;
        }
    }

    /**
     * Removes every key, including StorageVersion, so a later construction after resetStorageUtil
     * would run the migration again.
     */
    public synchronized void clear() {
        this.encryptedPreferences.edit().clear().apply();
    }

    /**
     * Drops the user profile and the wallet and inventory initialisation data, while keeping the
     * SDK and config keys.
     */
    public synchronized void clearUserSpecificData() {
        remove(Keys.SpilUserData);
        remove(Keys.WalletInit);
        remove(Keys.InventoryInit);
    }

    public synchronized boolean contains(String key) {
        return encryptedPreferences.contains(key);
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        return encryptedPreferences.getBoolean(key, defValue);
    }

    public synchronized float getFloat(String key, float defValue) {
        return encryptedPreferences.getFloat(key, defValue);
    }

    public synchronized int getInt(String key, int defValue) {
        return encryptedPreferences.getInt(key, defValue);
    }

    public synchronized long getLong(String key, long defValue) {
        return encryptedPreferences.getLong(key, defValue);
    }

    public synchronized String getString(String key, String defValue) {
        return encryptedPreferences.getString(key, defValue);
    }

    public synchronized void putBoolean(String key, boolean value) {
        encryptedPreferences.edit().putBoolean(key, value).apply();
    }

    public synchronized void putFloat(String key, float value) {
        encryptedPreferences.edit().putFloat(key, value).apply();
    }

    public synchronized void putInt(String key, int value) {
        encryptedPreferences.edit().putInt(key, value).apply();
    }

    public synchronized void putLong(String key, long value) {
        encryptedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * A null value is logged and ignored, so it cannot clear an existing entry; use remove for
     * that.
     */
    public synchronized void putString(String key, String value) {
        if (value == null) {
            LoggingUtil.d("Null value detected for key: " + key + ". No value will be saved!");
        } else {
            encryptedPreferences.edit().putString(key, value).apply();
        }
    }

    public synchronized void remove(String key) {
        encryptedPreferences.edit().remove(key).apply();
    }

    /**
     * Only drops the reference; the next getInstance builds a new store and checks the migration
     * marker again.
     */
    public void resetStorageUtil() {
        mInstance = null;
    }
}
