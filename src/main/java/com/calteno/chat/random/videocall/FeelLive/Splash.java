/*
 * Shows the splash layout fullscreen, then after a three-second delay on a background thread
 * starts ActivityStart and finishes itself, so back does not return here.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.calteno.chat.random.videocall.R;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        Thread thread = new Thread() {
            public void run() {
                try {

                    // 3*1000 ms is 3 seconds; the sleep runs on its own thread, so the UI thread
                    // is not blocked.
                    sleep(3*1000);

                    Intent intent = new Intent(getBaseContext(), ActivityStart.class);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {

                }

            }
        };

        thread.start();
    }


}
