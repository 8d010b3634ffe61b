/*
 * Tests StorageUtil, the SDK's store that encrypts values into the "encrypted_preferences"
 * SharedPreferences file. The first test writes each value type, resets the instance and reads the
 * values back through a new one, then checks that the raw file holds no plain token. The second
 * seeds the package-named plain preferences and checks that only listed keys are carried over.
 * dropInstance resets the shared instance after each test, so every test builds its own.
 */
package com.ixdanix.spilsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdanix.spilsdk.utils.storage.StorageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void dropInstance() {
        // resetStorageUtil drops the cached instance, so the next getInstance constructs and reads
        // from storage again.
        StorageUtil.getInstance(context).resetStorageUtil();
    }

    @Test
    public void valuesRoundTripEncryptedAndOutliveTheInstance() {
        StorageUtil storage = StorageUtil.getInstance(context);
        storage.putString(StorageUtil.Keys.SpilToken, "secret-token");
        storage.putInt(StorageUtil.Keys.EventId, 42);
        storage.putLong(StorageUtil.Keys.TotalTimeOpen, 1L << 40);
        storage.putFloat("volume", 0.5f);
        storage.putBoolean(StorageUtil.Keys.NotificationStatus, true);
        // Writing null must not erase the earlier value: the reopened store still returns
        // "secret-token".
        storage.putString(StorageUtil.Keys.SpilToken, null);
        storage.remove(StorageUtil.Keys.EventId);

        // Resetting first makes every read below come from the stored file rather than the
        // instance that wrote it.
        storage.resetStorageUtil();
        StorageUtil reopened = StorageUtil.getInstance(context);
        assertEquals("secret-token", reopened.getString(StorageUtil.Keys.SpilToken, null));
        assertFalse(reopened.contains(StorageUtil.Keys.EventId));
        // A removed key returns the caller's default, here 7.
        assertEquals(7, reopened.getInt(StorageUtil.Keys.EventId, 7));
        // 1L << 40 is 1099511627776, beyond int range, so this checks the full long is kept.
        assertEquals(1L << 40, reopened.getLong(StorageUtil.Keys.TotalTimeOpen, 0));
        // A delta of 0 demands the float back exactly.
        assertEquals(0.5f, reopened.getFloat("volume", 0), 0);
        assertTrue(reopened.getBoolean(StorageUtil.Keys.NotificationStatus, false));

        SharedPreferences file = context.getSharedPreferences("encrypted_preferences", Context.MODE_PRIVATE);
        // The file must hold entries, and no stored value may contain the token in plain text.
        assertFalse(file.getAll().isEmpty());
        for (Object stored : file.getAll().values()) {
            assertFalse(stored.toString().contains("secret-token"));
        }

        reopened.clear();
        assertFalse(reopened.contains(StorageUtil.Keys.NotificationStatus));
    }

    @Test
    public void listedPlainValuesAreMigratedOnce() {
        // Seeds the plain preferences named after the package: GameConfig and NotificationStatus
        // are expected to migrate, and SpilToken is not.
        SharedPreferences plain = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        plain.edit().putString(StorageUtil.Keys.GameConfig, "{}").putBoolean(StorageUtil.Keys.NotificationStatus, true)
                .putString(StorageUtil.Keys.SpilToken, "not listed").apply();

        StorageUtil storage = StorageUtil.getInstance(context);
        assertEquals("{}", storage.getString(StorageUtil.Keys.GameConfig, null));
        assertTrue(storage.getBoolean(StorageUtil.Keys.NotificationStatus, false));
        // SpilToken is in the plain file but not migrated, so migration copies only listed keys.
        assertFalse(storage.contains(StorageUtil.Keys.SpilToken));

        storage.remove(StorageUtil.Keys.GameConfig);
        storage.resetStorageUtil();
        // After removal and a fresh instance, GameConfig stays absent, so migration does not bring
        // a removed key back.
        assertFalse(StorageUtil.getInstance(context).contains(StorageUtil.Keys.GameConfig));
    }
}
