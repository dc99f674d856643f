/*
 * One step of a screen sequence with a banner ad. Continue hands an intent for the registration
 * screen to FullScreenAd. Back, from the key or the back button, first calls FullScreenAd's back
 * handler and then closes this screen the usual way.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.ads.FullScreenAd;

public class ActivityFifth extends AppCompatActivity {
    ImageView continueButton;
    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fifth);


        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdLoader(this, adContainer);

        continueButton = findViewById(R.id.conti);
        backButton = findViewById(R.id.back);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityFifth.this, ActivityRegister.class);
                // Moving on to registration goes through FullScreenAd, which receives the intent.
                new FullScreenAd(ActivityFifth.this, i);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button takes the same path as the back key, including the ad
                // call.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A separate FullScreenAd is made for each back press. Its handler runs before
        // super.onBackPressed finishes this activity.
        FullScreenAd fullScreenAd = new FullScreenAd(this);
        fullScreenAd.onBackPressed();
        super.onBackPressed();
    }
}
