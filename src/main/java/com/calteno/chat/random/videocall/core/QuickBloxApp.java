/*
 * Application subclass that, on startup, records itself as a static singleton, reads QuickBlox
 * settings from the JSON file named by getConfigFileName, and initializes the QuickBlox SDK with
 * them. The order in onCreate matters: initQuickBlox uses the config that loadConfig sets, and it
 * does nothing if loading yielded null.
 */
package com.calteno.chat.random.videocall.core;

import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.ServiceZone;
import com.calteno.chat.random.videocall.core.model.QbConfig;
import com.calteno.chat.random.videocall.core.util.config.QbConfigLoader;

public class QuickBloxApp extends MultiDexApplication {

    private static QuickBloxApp instance;
    public static final String TAG = "a";

    public QbConfig config;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        loadConfig();
        initQuickBlox();

    }

    private void loadConfig() {
        Log.e(TAG,"QB CONFIG FILE NAME: " + getConfigFileName());
        config = QbConfigLoader.loadFromFile(getConfigFileName());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized QuickBloxApp getInstance() {
        return instance;
    }

    public void initQuickBlox(){
        if (config != null) {
            QBSettings.getInstance().init(getApplicationContext(), config.getAppId(), config.getAuthKey(), config.getAuthSecret());
            QBSettings.getInstance().setAccountKey(config.getAccountKey());

            // Custom endpoints are applied only when both are non-empty; otherwise no endpoints or
            // zone are set here.
            if (!TextUtils.isEmpty(config.getApiEndpoint()) && !TextUtils.isEmpty(config.getChatEndpoint())) {
                QBSettings.getInstance().setEndpoints(config.getApiEndpoint(), config.getChatEndpoint(), ServiceZone.PRODUCTION);
                QBSettings.getInstance().setZone(ServiceZone.PRODUCTION);
            }
        }
    }

    /**
     * Protected, so a subclass can point loadConfig at a different file.
     */
    protected String getConfigFileName() {
        return "qb_config.json";
    }
}
