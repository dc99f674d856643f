/*
 * Shows a full-screen live preview from the front camera, or from camera 0 when no camera faces
 * front, with a banner ad. onResume checks for camera hardware and the camera permission. It then
 * starts FrontCameraTask, which opens the camera off the main thread and hands it to showPreview.
 * showPreview stores the camera in the field and adds a CameraPreview view. onPause releases that
 * camera and removes the preview. A refused permission request closes the screen, while the back
 * key opens the home screen.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.activity.ActivityLogin;

import java.io.IOException;

public class ActivityCamera extends AppCompatActivity {
    /**
     * Set only by showPreview and cleared by releaseCamera, so it is null whenever this activity
     * holds no camera.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);


        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdLoader(this, adContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Gives up the camera while paused so other apps can open it, and drops its preview;
        // onResume opens it again with a new preview.
        releaseCamera();
        ((FrameLayout) findViewById(R.id.camera_preview)).removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check camera hardware on device
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Runtime permission is checked only on API 23 and above. The request code 1538 must
            // match the one tested in onRequestPermissionsResult. The permission dialog pauses
            // this activity, so onResume runs again afterwards and reaches the else branch once
            // the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1538);
            }else {
                // Open Camera
                new FrontCameraTask(this).execute();
                // Show Button
                Button camB = findViewById(R.id.button);
                // The button is shown only when the camera is being opened. With no camera or no
                // permission it stays in the layout's initial state.
                camB.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, "Sorry! no camera on this device", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the request was cancelled, and it is treated the same as a
        // denial.
        if (requestCode == 1538 && (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)){
            // Calls the superclass directly, so the screen closes instead of starting the home
            // screen as this class's onBackPressed does.
            super.onBackPressed();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The null guard makes repeated calls harmless: onPause can release a camera that was never
     * opened or was already released.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Skips this class's onBackPressed, so the default back behaviour closes this screen rather
     * than opening home.
     */
    public void goBack(View view) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Starts the home screen without finishing this activity, so this activity stays in the
        // back stack.
        startActivity(new Intent(this, ActivityHome.class));
    }

    /**
     * Runs on the main thread from onPostExecute. It keeps the camera in the field so onPause can
     * release it; one that opened after onPause is released at once, and a failed open shows none.
     */
    private void showPreview(Camera c) {
        if (c == null) {
            return;
        }
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            c.release();
            return;
        }
        this.camera = c;
        FrameLayout camPreview = findViewById(R.id.camera_preview);
        // The preview itself attaches the camera and starts it once its surface exists.
        CameraPreview mPreview = new CameraPreview(this, c);
        camPreview.addView(mPreview);
    }

    public void goLive(View view) {
        startActivity(new Intent(this, ActivityLogin.class));
    }

    /**
     * Opens the camera on a background thread and returns it to the activity in onPostExecute. As
     * an inner class, it reaches showPreview through its link to the enclosing activity.
     */
    @SuppressLint("StaticFieldLeak")
    private class FrontCameraTask extends AsyncTask<Void, Void, Void> {
        /**
         * Carries the opened camera from doInBackground to the main thread. It holds null when the
         * open failed.
         */
        private Camera camera;

        FrontCameraTask(ActivityCamera activity) {
        }

        @Override
        protected Void doInBackground(Void... unused) {
            int cameraId = findFrontCameraId();

            Log.d("MKU", "Front Camera ID = " + cameraId);

            // Reset before each open, so a failed attempt passes null to showPreview instead of an
            // older camera.
            camera = null;
            try {
                // Camera.open throws a RuntimeException when the camera is in use or cannot be
                // reached. The catch turns that into a null camera, and showPreview then ignores
                // it.
                camera = Camera.open(cameraId);
            } catch (Throwable t) {
                Log.e("MKU", "doInBackground: ", t);
            }

            return (null);
        }

        @Override
        protected void onPostExecute(Void unused) {
            onCameraOpened(unused);
        }

        /**
         * Runs on the main thread because it is called from onPostExecute, which is required for
         * adding views in showPreview.
         */
        protected void onCameraOpened(Void unused) {
            showPreview(camera);
            super.onPostExecute(unused);
        }

        // 找前置摄像头
        // find front facing camera id
        private int findFrontCameraId() {
            Camera.CameraInfo info = new Camera.CameraInfo();

            // The camera count is read once. Each camera's facing is then checked in index order,
            // and the first front camera wins.
            for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
                Camera.getCameraInfo(i, info);

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return (i);
                }
            }

            // Used when no camera faces front. For example, a device with only one back camera
            // gets index 0.
            return (0);
        }

    }

    /**
     * A SurfaceView that connects its surface to the camera it was given and runs the preview for
     * as long as the surface exists.
     */
    public class CameraPreview extends SurfaceView
            implements SurfaceHolder.Callback {
        private SurfaceHolder holder;
        private final Camera camera;

        public CameraPreview(Context context, Camera camera) {
            super(context);
            this.camera = camera;
            this.holder = getHolder();
            this.holder.addCallback(this);
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // This has to wait until the surface is created, which is why it is done here and
                // not in the constructor.
                camera.setPreviewDisplay(holder);
                // A fixed rotation of 90 degrees turns the sensor's landscape frames upright for a
                // portrait screen.
                camera.setDisplayOrientation(90);
                camera.startPreview();
            } catch (IOException e) {
                Log.d("MKU", "Error setting camera preview: " + e.getMessage());
            }
        }

        /**
         * Releases the camera it was built with once its surface is torn down.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.release();
            }
            Log.d("MKU", "surfaceDestroyed: ");
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        }
    }
}
