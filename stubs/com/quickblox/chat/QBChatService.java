/* Stand-in for the QuickBlox SDK class QBChatService (not served here): the chat connection of the user signed in here. */
package com.quickblox.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

public class QBChatService {

    private static final QBChatService INSTANCE = new QBChatService();

    private final QBSystemMessagesManager systemMessagesManager = new QBSystemMessagesManager();
    private volatile QBUser user;

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    /** Marks the user logged in, then answers on the main thread. */
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        // In this stub login always succeeds and opens no connection, unlike the SDK, which
        // connects to the chat server and can report an error.
        this.user = user;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, new Bundle());
            }
        });
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /** The user logged into chat, or null. */
    public QBUser getUser() {
        return user;
    }

    public QBSystemMessagesManager getSystemMessagesManager() {
        return systemMessagesManager;
    }
}
