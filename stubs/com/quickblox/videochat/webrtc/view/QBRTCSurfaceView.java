/* Stand-in for the QuickBlox SDK view QBRTCSurfaceView (not served here): a video renderer that draws nothing. */
package com.quickblox.videochat.webrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class QBRTCSurfaceView extends View {

    public QBRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
