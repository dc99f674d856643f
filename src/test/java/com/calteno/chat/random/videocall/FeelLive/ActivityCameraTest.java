/*
 * Robolectric tests for ActivityCamera with the camera feature switched on or off, with the
 * permission granted or denied, and with the background camera opening run at a time the test
 * chooses. Each test sets the package manager and permission state before setup(), because the
 * activity checks them while it is being created.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;

import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.activity.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.calteno.chat.random.videocall.Screens.nextScreen;
import static com.calteno.chat.random.videocall.Screens.tapText;
import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen with and without a camera and its permission. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCameraTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the camera system feature the activity checks, which decides between the toast and the
     * permission path.
     */
    private void haveCamera(boolean present) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, present);
    }

    @Test
    public void showsTheFrontCameraAndGoesLive() throws Exception {
        haveCamera(true);
        // Camera 0 faces back and camera 1 faces front, so an opened id of 1 proves the activity
        // looks for the front camera and does not just take the first one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class).setup().get();
        FrameLayout preview = camera.findViewById(R.id.camera_preview);
        // The camera opens off the main thread, so the preview child only appears after waitFor
        // has let time pass.
        waitFor(() -> preview.getChildCount() == 1);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.button).getVisibility());

        tapText(camera, app.getString(R.string.go_live));
        assertEquals(ActivityLogin.class.getName(), nextScreen());
        // Back from the camera screen starts ActivityHome.
        camera.onBackPressed();
        assertEquals(ActivityHome.class.getName(), nextScreen());
    }

    @Test
    public void pausingDropsThePreviewAndACameraOpenedLate() {
        haveCamera(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        List<Runnable> opening = new ArrayList<>();
        // Background tasks are stored in the list instead of run, so each camera opening runs only
        // when the test calls it.
        ShadowPausedAsyncTask.overrideExecutor(opening::add);
        ActivityController<ActivityCamera> camera = Robolectric.buildActivity(ActivityCamera.class).setup();
        FrameLayout preview = camera.get().findViewById(R.id.camera_preview);
        opening.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, preview.getChildCount());

        camera.pause();
        assertEquals(0, preview.getChildCount());
        // Resuming queues a second opening, and the pause comes before that opening runs. Running
        // it afterwards must not put a preview into the paused activity.
        camera.resume().pause();
        opening.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(0, preview.getChildCount());
    }

    @Test
    public void asksForThePermissionAndLeavesOnDenial() {
        haveCamera(true);
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class).setup().get();
        // Without a granted permission the activity requests it under this code, and the denial is
        // sent back with the same code.
        assertEquals(1538, shadowOf(camera).getLastRequestedPermission().requestCode);
        camera.onRequestPermissionsResult(1538, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial closes the screen rather than leaving it without a preview.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void toastsWithoutACamera() {
        haveCamera(false);
        Robolectric.buildActivity(ActivityCamera.class).setup();
        assertEquals("Sorry! no camera on this device", ShadowToast.getTextOfLatestToast());
    }
}
