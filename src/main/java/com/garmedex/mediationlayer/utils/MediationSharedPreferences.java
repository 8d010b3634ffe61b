/*
 * Static helpers that read and write values in one private preferences file, which is looked up
 * from the given Activity on every call. Ints and strings are stored under caller-supplied keys,
 * and two JSON-like payloads are stored as one-element string sets under fixed keys. When an int
 * or string read finds only the default in the main file, it reads a preferences file named after
 * the key instead. Int and string writes use apply, which persists asynchronously, while the set
 * writes use commit, which blocks until the write finishes.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class MediationSharedPreferences {

    private static final String FILE_NAME = "mediation_stored_info";

    public static void storeInt(@NonNull String key, @NonNull int value, @NonNull Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new value.
        editor.apply();
    }

    public static void storeString(@NonNull String key, @NonNull String value, @NonNull Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getIntValue(@NonNull String key, @NonNull Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // 3 is the "not found" sentinel, so a stored 3 is treated as missing too: if 3 was stored,
        // the key-named file is read, and if that file lacks the key the result is still 3.
        int value = prefs.getInt(key, 3);
        if (value == 3){
            // Fall back to a preferences file named after the key
            SharedPreferences newPrefs = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
            return newPrefs.getInt(key, 3);
        }
        else {
            return value;
        }
    }

    public static String getStringValue(@NonNull String key, @NonNull Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        // An empty or absent string triggers the fallback for every key except the user id, which
        // comes back as "" when unset. The fallback reads an int and turns it into text, so a key
        // missing from both files yields "3".
        if (value.equals("") && !key.equals(StringsConstants.PREFS.USER)){
            // Fall back to a preferences file named after the key
            int fallbackValue = activity.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, 3);
            return String.valueOf(fallbackValue);
        }
        else{
            return value;
        }

    }

    public static void storeInfo(@NonNull String info, @NonNull Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A fresh set holding only info replaces whatever set was stored before, so the stored set
        // never has more than one element.
        Set<String> stringsets = new HashSet<String>();
        stringsets.add(info);
        editor.putStringSet("info_cache",stringsets);
        editor.commit();
    }

    public static String loadStoredInfo(@NonNull Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Set<String> stored = prefs.getStringSet("info_cache",null);
        String json = "";
        if (stored != null){
            // Only the first element is taken, which is the single stored string; with no stored
            // set the result stays "".
            for (String x : stored) {
                json = x;
                break;
            }
        }
        return json;
    }

    /**
     * Same scheme as storeInfo, but under the separate "info_device" key, so the two payloads
     * never overwrite each other.
     */
    public static void storeInfoDevice(@NonNull String info, @NonNull Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> stringsets = new HashSet<String>();
        stringsets.add(info);
        editor.putStringSet("info_device",stringsets);
        editor.commit();
    }

    public static String loadFromStorageInfoDevice(@NonNull Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Set<String> stored = prefs.getStringSet("info_device",null);
        String json = "";
        if (stored != null){
            for (String x : stored) {
                json = x;
                break;
            }
        }
        return json;
    }
}
