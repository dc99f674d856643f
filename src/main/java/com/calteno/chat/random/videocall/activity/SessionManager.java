/*
 * Rebuilds the saved QuickBlox user from shared preferences through SettingsUtil, using the keys
 * RoomPrefs.saveUser writes. The stored login alone decides whether a user exists, and
 * getCurrentUser restores id, login, password, full name and tags into a new QBUser.
 */
package com.calteno.chat.random.videocall.activity;

import android.text.TextUtils;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;
import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.core.utils.RoomPrefs;
import com.calteno.chat.random.videocall.util.SettingsUtil;

import java.util.Arrays;

/**
 * Reads back the QuickBlox user that RoomPrefs.saveUser kept.
 */
public class SessionManager {

    public static boolean hasCurrentUser() {
        // Only the login key counts, so a user saved with a null login reads as absent.
        return SettingsUtil.getString(RoomPrefs.KEY_QB_USER_LOGIN, null, App.getInstance()) != null;
    }

    /**
     * Null when no user was saved.
     */
    public static QBUser getCurrentUser() {
        if (!hasCurrentUser()) {
            return null;
        }
        App app = App.getInstance();
        QBUser user = new QBUser();
        // A missing id key gives 0.
        user.setId(SettingsUtil.getInt(RoomPrefs.KEY_QB_USER_ID, 0, app));
        user.setLogin(SettingsUtil.getString(RoomPrefs.KEY_QB_USER_LOGIN, null, app));
        user.setPassword(SettingsUtil.getString(RoomPrefs.KEY_QB_USER_PASSWORD, null, app));
        user.setFullName(SettingsUtil.getString(RoomPrefs.KEY_QB_USER_FULL_NAME, null, app));
        // Tags were stored comma-joined, so "a,b" comes back as [a, b]; an empty or missing string
        // leaves tags unset, and a tag that held a comma splits in two.
        String tags = SettingsUtil.getString(RoomPrefs.KEY_QB_USER_TAGS, null, app);
        if (!TextUtils.isEmpty(tags)) {
            StringifyArrayList<String> tagList = new StringifyArrayList<>();
            tagList.addAll(Arrays.asList(tags.split(",")));
            user.setTags(tagList);
        }
        return user;
    }
}
