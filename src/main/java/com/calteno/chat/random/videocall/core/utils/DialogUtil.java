/*
 * Shows a string resource as a long toast through the application context, so it needs no activity
 * and stays up after the calling screen closes.
 */
package com.calteno.chat.random.videocall.core.utils;

import android.widget.Toast;

import com.calteno.chat.random.videocall.App;

public class DialogUtil {

    /**
     * Shows the string to the user as a toast.
     */
    public static void show(int messageId) {
        Toast.makeText(App.getInstance(), messageId, Toast.LENGTH_LONG).show();
    }
}
