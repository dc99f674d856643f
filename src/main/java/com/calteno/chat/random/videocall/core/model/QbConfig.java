/*
 * Filled by Gson through reflection on its private fields, so each field name must match a JSON
 * key exactly, and a key missing from the file leaves that field null. There are no setters, so
 * the values cannot change after loading.
 */
package com.calteno.chat.random.videocall.core.model;

/**
 * QuickBlox credentials and endpoints, read by Gson from assets/qb_config.json.
 */
public class QbConfig {

    private String appId;
    private String authKey;
    private String authSecret;
    private String accountKey;
    private String apiEndpoint;
    private String chatEndpoint;

    public String getAppId() {
        return appId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public String getApiEndpoint() {
        return apiEndpoint;
    }

    public String getChatEndpoint() {
        return chatEndpoint;
    }
}
