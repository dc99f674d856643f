/*
 * Checks runtime permissions against the given context and reports whether any is missing.
 */
package com.calteno.chat.random.videocall.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * True when any of the permissions is not granted.
     */
    public boolean lacksPermissions(String[] permissions) {
        // Stops at the first permission not granted, and an empty array gives false; with CAMERA
        // granted and RECORD_AUDIO denied the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
