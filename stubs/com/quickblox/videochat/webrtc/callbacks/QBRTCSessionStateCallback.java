/* Stand-in for the QuickBlox SDK interface QBRTCSessionStateCallback (not served here). */
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

public interface QBRTCSessionStateCallback {

    void onStateChanged(QBRTCSession session, QBRTCSession.QBRTCSessionState state);

    void onSessionClosed(QBRTCSession session);
}
