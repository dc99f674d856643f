/* Stand-in for the QuickBlox SDK interface QBRTCClientSessionCallbacks (not served here). */
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

public interface QBRTCClientSessionCallbacks {

    void onReceiveNewSession(QBRTCSession session);
}
