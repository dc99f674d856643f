/*
 * Static helpers for the Robolectric screen tests. They advance the paused main looper together
 * with real time so background work can finish, read and consume the activities the app started,
 * find and confirm the ad dialog, and tap views by their text.
 */
package com.calteno.chat.random.videocall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets time pass as on a device, and taps what a user taps. */
public final class Screens {

    /** Moves the main looper's clock and lets network answers arrive until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 60 rounds. Each sleeps 50 ms of real time so worker threads and network replies
        // can finish, then moves the looper 500 ms. That is about 3 s of real time and 30 s of app
        // time before giving up.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** The next screen the app asked to open, or null. */
    public static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each started screen is reported
        // once and a second call gives the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextScreen() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs a FullScreenAd chain to its choice dialog, taps yes and returns the screen opened. */
    public static String throughAd() throws InterruptedException {
        waitFor(() -> adDialog() != null);
        adDialog().findViewById(R.id.yes).performClick();
        // peek does not remove the intent, so nextScreen below can still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextScreen();
    }

    public static Dialog adDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked. It counts as the ad dialog only while it is showing
        // and has a yes view.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.yes) != null ? dialog : null;
    }

    /** Taps the view showing that text, as layouts wire some taps only by android:onClick. */
    public static void tapText(Activity activity, String text) {
        // The search goes depth-first through the whole window. The text is the failure message if
        // nothing matched.
        assertTrue(text, tap(activity.getWindow().getDecorView(), text));
    }

    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns false when no listener ran. The search then moves on to the
            // next matching view instead of stopping.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
