/*
 * Application class adding, on top of QuickBloxApp's setup, a typed static accessor, a one-button
 * alert and a connectivity check the screens share; currentActivity and appInForeground are plain
 * public fields that nothing here sets.
 */
package com.calteno.chat.random.videocall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calteno.chat.random.videocall.core.QuickBloxApp;

/**
 * The application: QuickBlox set-up from QuickBloxApp, plus the alert and network helpers the
 * screens share.
 */
public class App extends QuickBloxApp {

    public Activity currentActivity;
    public boolean appInForeground;

    /**
     * The cast throws ClassCastException if the running application is any QuickBloxApp other than
     * App.
     */
    public static App getInstance() {
        return (App) QuickBloxApp.getInstance();
    }

    /**
     * Needs an activity context and shows at once; OK has no listener, so tapping it only
     * dismisses the dialog.
     */
    public void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False both with no active network and with one still connecting.
        return info != null && info.isConnected();
    }
}
