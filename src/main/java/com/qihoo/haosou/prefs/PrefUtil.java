/*
 * Typed get and put wrappers over one SharedPreferences store, fetched anew on each call from the
 * application instance.
 */
package com.qihoo.haosou.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qihoo.haosou.QihooApplication;

/**
 * The application's default SharedPreferences.
 */
public class PrefUtil {

    private static SharedPreferences prefs() {
        // Depends on QihooApplication.getInstance() for the context on every call.
        return PreferenceManager.getDefaultSharedPreferences(QihooApplication.getInstance());
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void put(String key, int value) {
        // apply updates the in-memory value at once and writes it to disk in the background, so a
        // following get already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
