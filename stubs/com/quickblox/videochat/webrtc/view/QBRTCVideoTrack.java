/* Stand-in for the QuickBlox SDK class QBRTCVideoTrack (not served here): one user's video, shown by its renderers. */
package com.quickblox.videochat.webrtc.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCVideoTrack {

    private final List<QBRTCSurfaceView> renderers = new CopyOnWriteArrayList<>();

    public void addRenderer(QBRTCSurfaceView renderer) {
        // Renderers are only kept, never fed frames, unlike the SDK.
        renderers.add(renderer);
    }
}
