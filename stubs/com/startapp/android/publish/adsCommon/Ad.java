/* Stand-in for the StartApp ads SDK (not served here): a plain ad stand-in, not the real SDK. */
package com.startapp.android.publish.adsCommon;

import android.os.Handler;
import android.os.Looper;

public class Ad {

    /** Ad callbacks arrive on the main thread, after the call that asked for them. */
    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
