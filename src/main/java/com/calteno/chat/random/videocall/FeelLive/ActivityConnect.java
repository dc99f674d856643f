/*
 * Shows a waiting screen with the stored name, a spinner and a banner ad. After four seconds it
 * hides the spinner and hands an intent for the home screen to FullScreenAd.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.ads.FullScreenAd;

public class ActivityConnect extends AppCompatActivity {
    TextView nameText;
    ProgressBar progressBar;
    PrefsStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_connect);

        // Vars
        prefs = new PrefsStore(this);


        // Ad View
        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdLoader(this, adContainer);
        // Name
        nameText = findViewById(R.id.textname);
        // Shows the value PrefsStore holds under the key "name".
        nameText.setText(prefs.readString("name"));
        // Progress
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        // The Handler built here posts to the main thread's looper, because onCreate runs on it.
        // That lets the delayed runnable touch views.
        new Handler().postDelayed((new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                Intent i = new Intent(getBaseContext(), ActivityHome.class);
                // FullScreenAd receives the home intent, so moving on to home goes through the ad
                // class.
                new FullScreenAd(ActivityConnect.this, i);
            }
        }), 4000L);
    }
}
