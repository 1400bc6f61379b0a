/*
 * Static helpers that read and write typed values in the app's private preferences, fetching the
 * file through prefs on every call. Writes use apply, so the in-memory value changes at once and
 * is saved to disk later. A read right after a write therefore already sees the new value.
 */
package com.rennerix.ecommerce.dalimo.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in one SharedPreferences file named AppConfig.Preferences.prefsName, so a value
 * one screen writes is read by another. Doubles are stored as floats, so putDouble, getDouble and
 * getFloat agree.
 */
public class PreferenceStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppConfig.Preferences.prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Passing through float loses precision: 15340.5 comes back exactly, but 0.1 reads back as
     * 0.10000000149011612.
     */
    public static void putDouble(Context context, String key, double value) {
        prefs(context).edit().putFloat(key, (float) value).apply();
    }

    public static double getDouble(Context context, String key) {
        return getFloat(context, key);
    }

    /**
     * A missing key reads as 0, just as getBoolean reads false, so an absent value and a stored
     * zero look alike.
     */
    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
