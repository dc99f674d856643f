/*
 * Runs one video call taken from CallSessionHolder; when nothing is held the screen closes at
 * once. onCreate registers this screen for session-state and video-track callbacks before starting
 * or accepting the call, and those callbacks update the state label and attach each track to its
 * surface view. Whether the session closes or the user leaves, the callbacks are removed and the
 * holder is cleared only if it still holds this session.
 */
package com.calteno.chat.random.videocall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionStateCallback;
import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.helper.CallSessionHolder;

/**
 * Conducts the held call session: starts it when the signed-in user is its caller, else accepts
 * it; shows both videos and the call's state. Hanging up on either side closes the screen.
 */
public class ActivityCall extends BaseActivity implements QBRTCSessionStateCallback, QBRTCClientVideoTracksCallbacks {

    // Text for each QBRTCSessionState, in its order.
    private static final int[] STATE_TEXT = {R.string.call_state_new, R.string.call_state_pending,
            R.string.call_state_connected, R.string.call_state_closed};

    /**
     * Set once in onCreate; it stays null only when onCreate finished early, which onDestroy
     * checks.
     */
    private QBRTCSession session;
    private TextView stateView;

    /**
     * The role comes from the held session, so the flag is not read.
     */
    public static void start(Context context, boolean isRunForCall) {
        context.startActivity(new Intent(context, ActivityCall.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // Read before initBaseActivity, so an empty holder closes the screen without ever keeping
        // it awake.
        session = CallSessionHolder.getInstance(this).getCurrentSession();
        if (session == null) {
            finish();
            return;
        }
        initBaseActivity();
        stateView = findViewById(R.id.call_state);
        // The state's ordinal indexes STATE_TEXT, so the array must match the enum's order; a
        // fifth state would throw ArrayIndexOutOfBoundsException.
        stateView.setText(STATE_TEXT[session.getState().ordinal()]);
        findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.hangUp();
            }
        });
        // Listeners go on before startCall or acceptCall, so the first state change and tracks
        // reach this screen.
        session.addSessionCallbacksListener(this);
        session.addVideoTrackCallbacksListener(this);
        QBUser user = QBChatService.getInstance().getUser();
        // Ids are boxed Integers, so equals compares values; with no chat user this side always
        // accepts.
        if (user != null && user.getId().equals(session.getCallerID())) {
            session.startCall();
        } else {
            session.acceptCall();
        }
    }

    @Override
    public void onStateChanged(QBRTCSession session, QBRTCSession.QBRTCSessionState state) {
        stateView.setText(STATE_TEXT[state.ordinal()]);
    }

    /**
     * Either side hung up: the screen closes.
     */
    @Override
    public void onSessionClosed(QBRTCSession session) {
        // onDestroy's finishing branch still runs later; its releaseSession then finds the holder
        // already cleared or holding a newer session and leaves it.
        releaseSession();
        finish();
    }

    @Override
    public void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack track) {
        // This device's camera track renders in local_video; the other side's goes to remote_video
        // below.
        track.addRenderer(findViewById(R.id.local_video));
    }

    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack track, Integer userId) {
        track.addRenderer(findViewById(R.id.remote_video));
    }

    @Override
    protected void onDestroy() {
        if (session != null) {
            session.removeSessionCallbacksListener(this);
            session.removeVideoTrackCallbacksListener(this);
            // Leaving the screen ends the call.
            if (isFinishing()) {
                session.hangUp();
                releaseSession();
            }
        }
        super.onDestroy();
    }

    private void releaseSession() {
        CallSessionHolder holder = CallSessionHolder.getInstance(this);
        // Clears only this screen's own session, so a newer one stored by
        // CallService.onReceiveNewSession is kept.
        if (holder.getCurrentSession() == session) {
            holder.setCurrentSession(null);
        }
    }
}
