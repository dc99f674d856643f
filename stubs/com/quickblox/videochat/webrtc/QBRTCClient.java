/*
 * Stand-in for the QuickBlox SDK class QBRTCClient (not served here): creates call sessions and,
 * once prepared, hands its listeners each session started for the user logged into chat here.
 */
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCClient {

    private static QBRTCClient instance;

    private final List<QBRTCClientSessionCallbacks> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean ready;

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) {
            instance = new QBRTCClient();
        }
        return instance;
    }

    /** A new session whose caller is the user logged into chat. */
    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        return new QBRTCSession(QBChatService.getInstance().getUser().getId(), opponents, type);
    }

    /** From now on incoming sessions reach the listeners. */
    public void prepareToProcessCalls() {
        ready = true;
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        listeners.add(listener);
    }

    public void removeSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        listeners.remove(listener);
    }

    // The "server": a started session reaches this client when its chat user is an opponent.
    static void route(final QBRTCSession session) {
        final QBRTCClient client = getInstance(null);
        QBUser user = QBChatService.getInstance().getUser();
        // Sessions are routed only within this process, to this one client, and only after
        // prepareToProcessCalls with a chat user among the opponents; the SDK receives them from
        // other devices through the chat connection.
        if (!client.ready || user == null || !session.getOpponents().contains(user.getId())) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks listener : client.listeners) {
                    listener.onReceiveNewSession(session);
                }
            }
        });
    }
}
