/*
 * Entry screen after the splash: it configures StartApp ads, shows a StartApp splash and loads a
 * banner, then routes the next button by whether a name is stored. With no stored name the user
 * goes through ActivitySecond, and otherwise goes straight to ActivityConnect. In both cases the
 * intent is handed to FullScreenAd rather than started here.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.ads.FullScreenAd;

public class ActivityStart extends AppCompatActivity {
    ImageView nextButton;
    PrefsStore prefs;
    String savedName;
    Intent nextIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // Turns off StartApp's automatic interstitials before requesting its splash.
        StartAppAd.disableAutoInterstitial();
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.drawable.logo)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );

        LinearLayout adView = findViewById(R.id.ad_view);
        new BannerAdLoader(ActivityStart.this,adView);

        prefs=new PrefsStore(this);
        // Read once in onCreate, not on each click; PrefsStore returns "" when the key is missing,
        // which is the first-run case tested below.
        savedName=prefs.readString("name");
        nextButton=findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ActivityRegister writes this key, so an empty value means registration has not
                // completed yet.
                if(savedName.equals(""))
                {
                    nextIntent = new Intent(ActivityStart.this,ActivitySecond.class);
                    new FullScreenAd(ActivityStart.this, nextIntent);
                }
                else
                {
                     nextIntent = new Intent(ActivityStart.this,ActivityConnect.class);
                    new FullScreenAd(ActivityStart.this, nextIntent);
                }
            }
        });
    }


}
