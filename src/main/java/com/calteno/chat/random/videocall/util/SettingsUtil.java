/*
 * Static helpers read and write booleans, strings and ints in the app's default SharedPreferences
 * under the listed keys. Each call looks the preferences up again from the Context it is given, so
 * any Context of the same app reads and writes the same values. No state is held here.
 */
package com.calteno.chat.random.videocall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, under the keys below.
 */
public class SettingsUtil {

    public static final String KEY_IN_CALL = "in_call";
    public static final String KEY_SEARCH_LIMIT = "search_limit";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_USER_ID = "server_user_id";
    public static final String KEY_REGISTERED = "registered";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /**
     * apply() updates the in-memory preferences at once, so a get right after sees the new value.
     * The disk write happens in the background and reports no failure.
     */
    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent. Android throws ClassCastException if the key
     * was stored as another type.
     */
    public static String getString(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
