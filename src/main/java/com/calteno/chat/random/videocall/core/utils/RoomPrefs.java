/*
 * Writes the signed-in QuickBlox user to shared preferences through SettingsUtil, one key per
 * field, under the public key names SessionManager reads back. The single eager instance holds no
 * state of its own; every write goes to the App's preferences.
 */
package com.calteno.chat.random.videocall.core.utils;

import android.text.TextUtils;

import com.quickblox.users.model.QBUser;
import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.util.SettingsUtil;

/**
 * The chat room and the signed-in QuickBlox user, in the app's shared preferences.
 */
public class RoomPrefs {

    public static final String KEY_QB_USER_ID = "qb_user_id";
    public static final String KEY_QB_USER_LOGIN = "qb_user_login";
    public static final String KEY_QB_USER_PASSWORD = "qb_user_password";
    public static final String KEY_QB_USER_FULL_NAME = "qb_user_full_name";
    public static final String KEY_QB_USER_TAGS = "qb_user_tags";

    private static final RoomPrefs instance = new RoomPrefs();

    public static RoomPrefs getInstance() {
        return instance;
    }

    public void save(String key, String value) {
        SettingsUtil.putString(key, value, App.getInstance());
    }

    /**
     * SessionManager reads the user back; the tags are kept comma-joined.
     */
    public void saveUser(QBUser user) {
        // The user must have an id: a null Integer fails unboxing here with NullPointerException.
        SettingsUtil.putInt(KEY_QB_USER_ID, user.getId(), App.getInstance());
        save(KEY_QB_USER_LOGIN, user.getLogin());
        save(KEY_QB_USER_PASSWORD, user.getPassword());
        save(KEY_QB_USER_FULL_NAME, user.getFullName());
        // Tags [a, b] are stored as "a,b"; a user without tags stores null.
        save(KEY_QB_USER_TAGS, user.getTags() == null ? null : TextUtils.join(",", user.getTags()));
    }
}
