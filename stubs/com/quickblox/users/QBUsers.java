/*
 * Stand-in for the QuickBlox SDK class QBUsers (not served here): the users API. The accounts are
 * kept in this process's memory, which serves as the QuickBlox server.
 */
package com.quickblox.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.HashMap;
import java.util.Map;

public class QBUsers {

    /**
     * Accounts live only in this static map, so sign-up and sign-in reach no server, unlike the
     * SDK; ids count up from 1000.
     */
    private static final Map<String, QBUser> USERS = new HashMap<>();
    private static int nextId = 1000;

    /** Keeps the user under its login with a new id; 422 when the login is taken. */
    public static void signUp(QBUser user, QBEntityCallback<QBUser> callback) {
        synchronized (USERS) {
            if (USERS.containsKey(user.getLogin())) {
                answer(callback, null, new QBResponseException(422, "login has already been taken"));
                return;
            }
            QBUser kept = copy(user);
            kept.setId(nextId++);
            USERS.put(kept.getLogin(), kept);
            answer(callback, copy(kept), null);
        }
    }

    /** Answers the kept user when login and password match, else 401. */
    public static void signIn(QBUser user, QBEntityCallback<QBUser> callback) {
        synchronized (USERS) {
            QBUser kept = USERS.get(user.getLogin());
            if (kept == null || !kept.getPassword().equals(user.getPassword())) {
                answer(callback, null, new QBResponseException(401, "Unauthorized"));
            } else {
                answer(callback, copy(kept), null);
            }
        }
    }

    private static QBUser copy(QBUser user) {
        QBUser copy = new QBUser();
        copy.setId(user.getId());
        copy.setLogin(user.getLogin());
        copy.setPassword(user.getPassword());
        copy.setFullName(user.getFullName());
        copy.setTags(user.getTags());
        return copy;
    }

    private static void answer(final QBEntityCallback<QBUser> callback, final QBUser user, final QBResponseException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(user, new Bundle());
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
