/*
 * Fullscreen step after ActivitySecond with the same pattern: a banner ad, a continue button that
 * hands an ActivityFourth intent to FullScreenAd, and a back button. Back, whether tapped on
 * screen or pressed on the device, runs through onBackPressed, which makes the ad call and then
 * leaves.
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

public class ActivityThird extends AppCompatActivity {

    ImageView continueButton,backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_third);

        continueButton=findViewById(R.id.conti);
        backButton=findViewById(R.id.back);

        LinearLayout adView = findViewById(R.id.ad_view);
        new BannerAdLoader(ActivityThird.this,adView);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityThird.this,ActivityFourth.class);
                new FullScreenAd(ActivityThird.this, intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed rather than finish keeps the on-screen button and
                // the system key on one path with the same ad call.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        new FullScreenAd(ActivityThird.this).showStartAppAd();
        // Called after the ad request, so the ad is triggered before this activity finishes.
        super.onBackPressed();
    }
}
