/*
 * Passes the user and callback unchanged to QBUsers.signUp and QBUsers.signIn; the callback
 * receives the resulting user or the error.
 */
package com.calteno.chat.random.videocall.activity;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

/**
 * The QuickBlox users API calls of the login screen.
 */
public class QbUserRequests {

    public static void signUp(QBUser user, QBEntityCallback<QBUser> callback) {
        QBUsers.signUp(user, callback);
    }

    public static void signIn(QBUser user, QBEntityCallback<QBUser> callback) {
        QBUsers.signIn(user, callback);
    }
}
