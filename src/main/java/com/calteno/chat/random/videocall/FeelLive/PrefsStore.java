/*
 * Thin wrapper over the app's default SharedPreferences that reads and writes string and int
 * values by key.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore{

    private String DEFAULT_VALUE = "";
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String readString(String name ) {
        // Missing keys read as the empty string, which callers treat as "not set".
        return prefs.getString(name, DEFAULT_VALUE);
    }

    public void writeString(String name, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after the write already sees the new value.
        prefs.edit()
                .putString(name, value)
               .apply();
    }

    public int getInt(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public void putInt(String name, int value) {
        prefs.edit()
                .putInt(name, value)
                .apply();
    }
}
