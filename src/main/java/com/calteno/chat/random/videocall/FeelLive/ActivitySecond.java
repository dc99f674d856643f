/*
 * Fullscreen intermediate screen with a banner ad. Continue hands an ActivityThird intent to
 * FullScreenAd, and back goes through onBackPressed. Because the on-screen back button calls
 * onBackPressed instead of finish, both it and the system back key run the same showStartAppAd
 * call before leaving.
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

public class ActivitySecond extends AppCompatActivity {
    ImageView continueButton,backButton;
    Intent nextIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second);

        LinearLayout adView = findViewById(R.id.ad_view);
        new BannerAdLoader(ActivitySecond.this,adView);

        continueButton=findViewById(R.id.conti);
        backButton=findViewById(R.id.back);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // A new intent is built on each tap and is kept in the field only until it is
               // passed on.
               nextIntent= new Intent(ActivitySecond.this,ActivityThird.class);
                new FullScreenAd(ActivitySecond.this, nextIntent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad call comes first; super.onBackPressed then finishes this activity and returns to
        // the previous one.
        new FullScreenAd(ActivitySecond.this).showStartAppAd();
        super.onBackPressed();
    }
}
