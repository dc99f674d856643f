/*
 * Stand-in for the QuickBlox SDK class QBRTCSession (not served here): one call. Starting,
 * accepting and hanging up change its state and tell its listeners on the main thread; no media
 * flows, its video tracks draw nothing.
 */
package com.quickblox.videochat.webrtc;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionStateCallback;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCSession {

    public enum QBRTCSessionState {
        QB_RTC_SESSION_NEW,
        QB_RTC_SESSION_PENDING,
        QB_RTC_SESSION_CONNECTED,
        QB_RTC_SESSION_CLOSED
    }

    private final Integer callerId;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private volatile QBRTCSessionState state = QBRTCSessionState.QB_RTC_SESSION_NEW;
    private final List<QBRTCSessionStateCallback> stateListeners = new CopyOnWriteArrayList<>();
    private final List<QBRTCClientVideoTracksCallbacks> videoListeners = new CopyOnWriteArrayList<>();

    public QBRTCSession(Integer callerId, List<Integer> opponents, QBRTCTypes.QBConferenceType conferenceType) {
        this.callerId = callerId;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = conferenceType;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    public QBRTCSessionState getState() {
        return state;
    }

    /** Calls the opponents: the session reaches each opponent's client. */
    public void startCall() {
        setState(QBRTCSessionState.QB_RTC_SESSION_PENDING);
        sendVideo(false);
        // This same object goes to the callee's listeners in-process, so caller and callee share
        // one session and state, unlike the SDK's session per device.
        QBRTCClient.route(this);
    }

    /** Answers the call: own and caller's video start. */
    public void acceptCall() {
        setState(QBRTCSessionState.QB_RTC_SESSION_CONNECTED);
        sendVideo(true);
    }

    public void hangUp() {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return;
        }
        setState(QBRTCSessionState.QB_RTC_SESSION_CLOSED);
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCSessionStateCallback listener : stateListeners) {
                    listener.onSessionClosed(QBRTCSession.this);
                }
            }
        });
    }

    public void addSessionCallbacksListener(QBRTCSessionStateCallback listener) {
        stateListeners.add(listener);
    }

    public void removeSessionCallbacksListener(QBRTCSessionStateCallback listener) {
        stateListeners.remove(listener);
    }

    public void addVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks listener) {
        videoListeners.add(listener);
    }

    public void removeVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks listener) {
        videoListeners.remove(listener);
    }

    private void setState(final QBRTCSessionState newState) {
        state = newState;
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCSessionStateCallback listener : stateListeners) {
                    listener.onStateChanged(QBRTCSession.this, newState);
                }
            }
        });
    }

    private void sendVideo(final boolean withRemote) {
        if (conferenceType != QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientVideoTracksCallbacks listener : videoListeners) {
                    listener.onLocalVideoTrackReceive(QBRTCSession.this, new QBRTCVideoTrack());
                    if (withRemote) {
                        // The remote track is always tagged with the caller's id, unlike the SDK,
                        // which names the user the track comes from.
                        listener.onRemoteVideoTrackReceive(QBRTCSession.this, new QBRTCVideoTrack(), callerId);
                    }
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
