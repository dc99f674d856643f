/*
 * Replaces Activity.createPendingResult so a service can answer an activity through a broadcast.
 * Each call registers a receiver on the activity for an action unique to that activity instance
 * and request code, and returns a broadcast PendingIntent for the same action; sending it runs the
 * receiver, which passes the result on to onActivityResult.
 */
package com.calteno.chat.random.videocall;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part, registered in robolectric.properties: Robolectric answers Activity.createPendingResult with null; as on a device, this pending result,
 * once sent, reaches the activity's onActivityResult with the sender's result code and extras.
 */
@Implements(Activity.class)
public class ShadowPendingResultActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected PendingIntent createPendingResult(final int requestCode, Intent data, int flags) {
        // identityHashCode keeps two live activities that use the same requestCode from receiving
        // each other's results.
        String action = "pending-result-" + System.identityHashCode(activity) + "-" + requestCode;
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getResultCode is the code the sender gave to PendingIntent.send, such as 1002
                // from CallService.sendResult, and intent carries the extras the sender filled in.
                callOnActivityResult(requestCode, getResultCode(), intent);
            }
        }, new IntentFilter(action));
        return PendingIntent.getBroadcast(activity, requestCode, new Intent(action), flags);
    }
}
