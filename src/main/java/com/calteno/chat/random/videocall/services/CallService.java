/*
 * Background service that links the app to QuickBlox calls. Each start that carries a user logs
 * that user into chat; on success it turns on call processing, and either way the outcome goes
 * back through the caller's pending intent when the start came from startForResult. Registered in
 * onCreate as the RTC client's session listener for its whole life, it stores each incoming
 * session in CallSessionHolder and opens ActivityFinding.
 */
package com.calteno.chat.random.videocall.services;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.calteno.chat.random.videocall.activity.ActivityFinding;
import com.calteno.chat.random.videocall.helper.CallSessionHolder;

/**
 * Logs the user into QuickBlox chat, reports the result to the screen that asked, and takes the
 * incoming calls: each one is held and opens ActivityFinding.
 */
public class CallService extends Service implements QBRTCClientSessionCallbacks {

    /**
     * The user travels as a Serializable extra, and the pending intent as an optional Parcelable
     * one.
     */
    private static final String EXTRA_USER = "user";
    private static final String EXTRA_PENDING_INTENT = "pending_intent";

    /**
     * Started this way, the login result is reported to no one.
     */
    public static void start(Context context, QBUser user) {
        context.startService(new Intent(context, CallService.class).putExtra(EXTRA_USER, user));
    }

    /**
     * The pending intent is sent with result code 1002 and the extras login_result and
     * login_error_message.
     */
    public static void startForResult(Activity activity, QBUser user, PendingIntent pendingIntent) {
        activity.startService(new Intent(activity, CallService.class)
                .putExtra(EXTRA_USER, user)
                .putExtra(EXTRA_PENDING_INTENT, pendingIntent));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Added once per service instance and removed in onDestroy.
        QBRTCClient.getInstance(this).addSessionCallbacksListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent, or an intent with no user, does nothing; START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        if (intent == null || intent.getSerializableExtra(EXTRA_USER) == null) {
            return START_NOT_STICKY;
        }
        // Null when started through start(); sendResult then returns at once.
        final PendingIntent pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
        QBChatService.getInstance().login((QBUser) intent.getSerializableExtra(EXTRA_USER), new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                // Calls are processed only after login succeeds, so incoming sessions are never
                // accepted before then.
                QBRTCClient.getInstance(CallService.this).prepareToProcessCalls();
                sendResult(pendingIntent, true, null);
            }

            @Override
            public void onError(QBResponseException e) {
                sendResult(pendingIntent, false, e.getMessage());
            }
        });
        // The login finishes asynchronously in the callback; this return does not wait for it.
        return START_NOT_STICKY;
    }

    private void sendResult(PendingIntent pendingIntent, boolean success, String errorMessage) {
        if (pendingIntent == null) {
            return;
        }
        // On success the caller gets result code 1002 with login_result true and
        // login_error_message null; on failure login_result is false with the exception's message.
        Intent data = new Intent()
                .putExtra("login_result", success)
                .putExtra("login_error_message", errorMessage);
        try {
            // A pending intent its owner cancelled throws CanceledException, which is only
            // printed.
            pendingIntent.send(this, 1002, data);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        // A new session replaces any held one, even while an earlier call is still running.
        CallSessionHolder.getInstance(this).setCurrentSession(session);
        ActivityFinding.launch(this, true);
    }

    @Override
    public void onDestroy() {
        QBRTCClient.getInstance(this).removeSessionCallbacksListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
