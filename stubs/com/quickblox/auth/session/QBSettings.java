/* Stand-in for the QuickBlox SDK class QBSettings (not served here): keeps the app's credentials and endpoints. */
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.core.ServiceZone;

public class QBSettings {

    private static final QBSettings INSTANCE = new QBSettings();

    private String appId, authKey, authSecret, accountKey, apiEndpoint, chatEndpoint;
    private ServiceZone zone;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public QBSettings init(Context context, String appId, String authKey, String authSecret) {
        // In this stub nothing ever reads these values, unlike the SDK, whose requests use them.
        this.appId = appId;
        this.authKey = authKey;
        this.authSecret = authSecret;
        return this;
    }

    public QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }

    public QBSettings setEndpoints(String apiEndpoint, String chatEndpoint, ServiceZone zone) {
        this.apiEndpoint = apiEndpoint;
        this.chatEndpoint = chatEndpoint;
        this.zone = zone;
        return this;
    }

    public QBSettings setZone(ServiceZone zone) {
        this.zone = zone;
        return this;
    }
}
