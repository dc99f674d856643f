/*
 * Keeps the runtime permissions a video call needs in one shared array.
 */
package com.calteno.chat.random.videocall.helper;

import android.Manifest;

public class PermissionConstants {

    /**
     * What a video call needs: camera and microphone.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
