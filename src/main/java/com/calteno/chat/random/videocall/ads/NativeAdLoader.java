/*
 * Fills a LinearLayout with a Facebook native ad rendered from the HEIGHT_300 template, starting
 * the load from the constructor. If the Facebook load reports an error, it requests StartApp
 * native ads instead. It then inflates its own layout for the first one and binds the image, title
 * and description. A StartApp failure leaves the container untouched.
 */
package com.calteno.chat.random.videocall.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.calteno.chat.random.videocall.R;

import java.util.ArrayList;

public class NativeAdLoader {
    NativeAd nativeAd;
    Activity activity;

    public NativeAdLoader(Activity activity, LinearLayout layout) {
        this.activity = activity;
        loadFacebookNativeAd(activity,layout);
    }


    public void loadFacebookNativeAd(final Activity activity, final LinearLayout layout) {
        // The field is set again so a direct call with another activity keeps the two consistent.
        this.activity = activity;
        this.nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebook_native_ads_id));
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));

        this.nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // A Facebook error switches to StartApp; the Facebook ad is not retried.
                loadStartAppNativeAd(activity, layout);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                // Old content is cleared only on this path, just before the rendered ad is added.
                layout.removeAllViews();
                layout.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        this.nativeAd.loadAd();
    }

    private void loadStartAppNativeAd(final Activity activity, final LinearLayout container) {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);
        startAppNativeAd.loadAd(
                new NativeAdPreferences()
                        .setAdsNumber(2)                // Load 2 Native Ads
                        .setAutoBitmapDownload(true)    // Retrieve Images object
                        .setPrimaryImageSize(2),
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        // Two ads are requested, but only the first is used; an empty list leaves
                        // nativeAdDetails null.
                        ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds(); // get NativeAds list
                        NativeAdDetails nativeAdDetails = null;
                        if (ads.size() > 0) {

                            nativeAdDetails = ads.get(0);

                        }
                        // The view is added without clearing the container, and before the null
                        // check. So an empty inflated layout remains when no ad came back.
                        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.sp_native_ad_layout, container, false);
                        container.addView(view);

                        if (nativeAdDetails == null) {
                            return;
                        }

                        ImageView image = view.findViewById(R.id.imgFreeApp);
                        TextView title = view.findViewById(R.id.txtFreeApp);
                        TextView desc = view.findViewById(R.id.txtDesc);
                        Button actionButton = view.findViewById(R.id.native_ad_call_to_action);

                        image.setImageBitmap(nativeAdDetails.getImageBitmap());
                        title.setText(nativeAdDetails.getTitle());
                        desc.setText(nativeAdDetails.getDescription());


                        // The whole container is registered for clicks, not only the inflated
                        // view.
                        nativeAdDetails.registerViewForInteraction(container);
                    }


                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    }
                });


    }

}
