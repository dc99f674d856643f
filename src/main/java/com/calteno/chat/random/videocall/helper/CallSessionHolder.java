/*
 * A process-wide single slot for the current QuickBlox call session: CallService stores each
 * incoming session here, and ActivityCall reads it and clears it when it is done.
 */
package com.calteno.chat.random.videocall.helper;

import android.content.Context;

import com.quickblox.videochat.webrtc.QBRTCSession;

/**
 * Holds the call session that ActivityCall conducts.
 */
public class CallSessionHolder {

    private static CallSessionHolder instance;
    private QBRTCSession currentSession;

    /**
     * Created lazily under the class lock; every caller gets the same holder.
     */
    public static synchronized CallSessionHolder getInstance(Context context) {
        if (instance == null) {
            instance = new CallSessionHolder();
        }
        return instance;
    }

    public QBRTCSession getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(QBRTCSession session) {
        // Replaces any earlier session without ending it.
        currentSession = session;
    }
}
