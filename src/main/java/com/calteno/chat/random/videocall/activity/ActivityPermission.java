/*
 * A screen with no layout that requests the permissions passed in its intent and finishes as soon
 * as the system answers, granted or not. When asked, it first opens the overlay-permission
 * settings for this package, and the runtime request is made right after, without waiting for the
 * user to return from that screen.
 */
package com.calteno.chat.random.videocall.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it is given and closes once they are answered; can also open the
 * overlay-permission settings.
 */
public class ActivityPermission extends AppCompatActivity {

    private static final String EXTRA_CAN_SYSTEM_ALERT = "can_system_alert";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_PERMISSIONS = 1;

    public static void start(Activity activity, boolean canSystemAlert, String[] permissions) {
        activity.startActivity(new Intent(activity, ActivityPermission.class)
                .putExtra(EXTRA_CAN_SYSTEM_ALERT, canSystemAlert)
                .putExtra(EXTRA_PERMISSIONS, permissions));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance makes no new request, so the user is not asked twice.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_CAN_SYSTEM_ALERT, false)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        // One request code is enough, as this screen makes only one request and the result handler
        // does not check it.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes on any answer, including denial.
        finish();
    }
}
