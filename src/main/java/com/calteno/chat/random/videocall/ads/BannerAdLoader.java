/*
 * Loads a Facebook native banner into the given LinearLayout as soon as the object is built. If
 * that load reports an error, a StartApp Banner goes into the same layout instead. The constructor
 * stores the activity before starting the load, because the fallback builds its Banner from the
 * field, not from a parameter.
 */
package com.calteno.chat.random.videocall.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.calteno.chat.random.videocall.R;

public class BannerAdLoader {
    NativeBannerAd nativeBannerAd;
    Activity activity;
    Banner banner;


    public BannerAdLoader(Activity activity, LinearLayout layout) {
        this.activity = activity;
        loadNativeBannerAd(activity,layout);

    }

    public void loadNativeBannerAd(final Activity activity, final LinearLayout layout) {
        // The layout is cleared before the request, so any old ad disappears while the new one
        // loads.
        layout.removeAllViews();
        nativeBannerAd = new NativeBannerAd(activity, activity.getResources().getString(R.string.fb_native_banner_ad_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any Facebook error switches to the StartApp banner; no retry of the Facebook ad
                // is made.
                showStartAppBanner(layout);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is rendered with the fixed HEIGHT_120 template.
                NativeBannerAdView.Type nativeBannerAdViewType = NativeBannerAdView.Type.HEIGHT_120;
                View nativeBannerAdView = NativeBannerAdView.render(activity, nativeBannerAd, nativeBannerAdViewType);
                // Cleared again because the load is asynchronous and the layout may have changed
                // since the request began.
                layout.removeAllViews();
                layout.addView(nativeBannerAdView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeBannerAd.loadAd();

    }

    private void showStartAppBanner(LinearLayout layout) {
        layout.removeAllViews();
        // Built from the activity field, which the constructor has already set.
        banner = new Banner(activity);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(banner, bannerParameters);
    }



}
