/*
 * Loads a QbConfig by opening the named asset as UTF-8 and letting Gson map it; the QuickBloxApp
 * instance must already exist.
 */
package com.calteno.chat.random.videocall.core.util.config;

import android.util.Log;

import com.calteno.chat.random.videocall.core.QuickBloxApp;
import com.calteno.chat.random.videocall.core.model.QbConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class QbConfigLoader {

    /**
     * Reads the file from the app's assets; returns null when it can't be read.
     */
    public static QbConfig loadFromFile(String fileName) {
        try (Reader reader = new InputStreamReader(
                QuickBloxApp.getInstance().getAssets().open(fileName), StandardCharsets.UTF_8)) {
            // An empty file gives null; malformed JSON throws a Gson exception that is not an
            // IOException and so passes through uncaught.
            return new Gson().fromJson(reader, QbConfig.class);
        } catch (IOException e) {
            Log.e(QuickBloxApp.TAG, "Can't read " + fileName, e);
            return null;
        }
    }
}
