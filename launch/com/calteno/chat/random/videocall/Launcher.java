/*
 * Walks the app from its launch intent through each screen it opens, as a JUnit entry point run by
 * Robolectric. start() writes sample files, starts both local servers and sets up the simulated
 * device, then calls open() on the launch intent. open() builds the activity and hands it to
 * follow(), which pumps the main looper, runs any started service and moves on to any started
 * activity, printing a screen only when nothing new was started. The taps loop always acts on the
 * screen follow() last returned, and toastsPrinted carries over between prints.
 */
package com.calteno.chat.random.videocall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.MatchServer;
import standin.MediaServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, not a test: starts the app under Robolectric the way a launcher does, with the
 * media and match server stand-ins up, lets its timers run and prints each screen that opens and
 * the texts it shows (its toasts too), running the services it starts. -Dtaps=id,id=text taps those
 * views in turn, or types the text into them, on whichever screen is open; a view it doesn't show
 * ends the walk. The device has a back and a front camera, and its user allows what the app asks.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Number of toasts already reported; print() reports the latest toast only when the shown
     * count has grown past this, so a toast is never printed twice across screens.
     */
    private int toastsPrinted;

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, and each file's content is just its own
        // name as bytes, so the media server has files to list and serve.
        File videos = new File("target/sample-videos");
        videos.mkdirs();
        for (String name : new String[]{"beach.mp4", "city.mp4", "forest.mp4"}) {
            Files.write(new File(videos, name).toPath(), name.getBytes());
        }
        // Both servers stop in the finally block, so they stay up across every screen the walk
        // opens, even when a step throws.
        MediaServer media = MediaServer.start(videos, new File("target/media.p12"), "changeit");
        MatchServer match = MatchServer.start(8089);
        try {
            // Frames come at the display's pace, as on a device, so endless animations don't stall the run.
            ShadowChoreographer.setPaused(true);
            Application app = RuntimeEnvironment.getApplication();
            // A device has its own id; Robolectric's has none until one is set.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");
            // Without the camera feature and the two camera infos, code that looks for a camera
            // would find none; index 0 keeps a new CameraInfo's default back facing.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            Camera.CameraInfo back = new Camera.CameraInfo();
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(0, back);
            ShadowCamera.addCameraInfo(1, front);
            // Granted before launch, so permission checks such as
            // PermissionChecker.lacksPermissions find nothing missing.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(intent);
            // With no taps property, split gives one empty string, which the isEmpty check skips,
            // so only the first screen is printed; -Dtaps=login,name=hello,go taps login, types
            // hello into name, then taps go.
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (!tap.isEmpty()) {
                    System.out.println("tap " + tap);
                    // A limit of 2 keeps any later '=' in the text, so "name=a=b" types "a=b".
                    String[] idAndText = tap.split("=", 2);
                    int id = app.getResources().getIdentifier(idAndText[0], "id", app.getPackageName());
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // A showing dialog sits over the screen, so it is searched first; the screen
                    // is searched only when the dialog lacks the view.
                    View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
                    view = view != null ? view : screen.findViewById(id);
                    // isShown also requires every ancestor to be visible, so a view inside a
                    // hidden container stops the walk too.
                    if (view == null || !view.isShown()) {
                        System.out.println("not shown: " + idAndText[0]);
                        break;
                    }
                    // Typing runs no follow(), so nothing is printed until the next click.
                    if (idAndText.length == 2) {
                        ((TextView) view).setText(idAndText[1]);
                        continue;
                    }
                    // follow() returns the newly started activity if the click opened one,
                    // otherwise the same screen after printing it.
                    view.performClick();
                    screen = follow(screen);
                }
            }
        } finally {
            media.stop();
            match.stop();
        }
    }

    /** Runs the app's timers and answers for a while, then opens the screen it started, if any. */
    private Activity follow(Activity screen) throws Exception {
        // At most 20 rounds of a real 250 ms sleep plus 500 ms of looper time, about 5 s real and
        // 10 s simulated; the sleep gives work on other threads, such as network replies, time to
        // post to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(250);
            // Advances the simulated clock by 500 ms and runs whatever falls due, so postDelayed
            // timers fire.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Robolectric records started services instead of running them, so one per round is
            // built here and given onCreate and onStartCommand with flags 0 and startId 1.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            // The first started activity ends this screen's follow without printing it; open()
            // recurses into follow(), so each hop nests one level deeper.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return open(next);
            }
        }
        print(screen);
        return screen;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so its window is
        // laid out before texts are read.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return follow(screen);
    }

    private void print(Activity screen) {
        System.out.println("open: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        // Only the latest toast's text is printed, so when several were shown since the last print
        // the earlier ones are lost.
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            System.out.println("  text: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may belong to an earlier screen; isShowing skips ones already dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree; Buttons and EditTexts are TextViews
        // too, so their non-empty texts print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
