/*
 * Runs a chain of full-screen ad attempts before opening the next screen held in an Intent. The
 * intent constructor shows a progress dialog and requests a Facebook interstitial. If that fails,
 * it requests a Facebook native ad, and if that also fails, a StartApp ad. When an ad loads,
 * showAdDialog shows a choice dialog tagged with the ad type. Either button then shows that ad
 * through onAdChoice. The intent field works as a one-shot: each close, hide or failure path
 * starts it and sets it to null, so the next screen opens at most once.
 */
package com.calteno.chat.random.videocall.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.calteno.chat.random.videocall.FeelLive.ActivityHome;
import com.calteno.chat.random.videocall.R;

import java.util.ArrayList;
import java.util.List;

public class FullScreenAd {

    Activity activity;
    /**
     * Screen to open after the ads; null once started, or when the one-argument constructor was
     * used.
     */
    Intent intent;
    private InterstitialAd interstitialAd;
    StartAppAd startAppAd;
    ProgressDialog progressDialog;
    NativeAd nativeAd;
    /**
     * The current choice dialog; each showAdDialog call replaces it, and onAdChoice dismisses it.
     */
    Dialog dialog;
    LinearLayout nativeAdView;
    NativeAdLayout adLayout;
    ImageView closeButton;



    //Create new object with intent to execute when ad get completed
    public FullScreenAd(Activity activity, Intent intent) {
        startAppAd = new StartAppAd(activity);
        this.activity = activity;
        this.intent = intent;

        // The progress dialog cannot be cancelled; it is dismissed when the interstitial or the
        // StartApp ad loads or the StartApp ad fails too, or just before the full-screen native ad
        // appears.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadInterstitialAd(activity);
    }

    //Create new instace of it to load ad
    public FullScreenAd(Activity activity) {
        // Sets only the StartApp ad and the activity. No progress dialog is made and no intent is
        // kept, so no screen is started after an ad.
        startAppAd = new StartAppAd(activity);
        this.activity = activity;
    }

    /**
     * Last step of the chain, reached only from the native ad's onError. The parameter shadows the
     * activity field inside the listener.
     */
    private void  loadStartAppAd(Activity activity){
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                progressDialog.dismiss();
                Log.e("FullScreenClass", "onReceiveAd: adloaded");
                // Type 2 makes onAdChoice show this StartApp ad.
                showAdDialog(activity, 2);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.e("FullScreenClass", "onReceiveAd: adfailed");
                // With no ad left to try, the progress dialog closes and the next screen opens
                // directly.
                progressDialog.dismiss();
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }
            }
        });
    }

    public void loadNativeAd(final Activity activity) {
        this.nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebook_native_custom));
        // Registers the device id stored in resources as a Facebook test device before the native
        // request.
        AdSettings.addTestDevice(activity.getResources().getString(R.string.fbaddtestdevice));
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Second fallback: a failed native ad passes on to StartApp.
                loadStartAppAd(activity);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("FBINterNative", "Add Loaded");
                // The progress dialog stays up here; it closes only when the native ad is actually
                // shown, in showFullScreenNativeAd.
                showAdDialog(activity,1);


            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        this.nativeAd.loadAd();
    }


    //Load Facebook interstitial ad
    public void loadInterstitialAd(final Activity activity) {
        // First step of the chain, started by the intent constructor.
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_fullscreen));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FullScreenClass", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
                Log.e("FullScreenClass", "Interstitial ad dismissed.");
                // Closing the interstitial opens the next screen.
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }

            }


            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

                // Ad error callback
                Log.e("FullScreenClass", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed interstitial passes on to the Facebook native ad.
                loadNativeAd(activity);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FullScreenClass", "Interstitial ad is loaded and ready to be displayed!");
                progressDialog.dismiss();
                // Type 0 makes onAdChoice show this interstitial.
                showAdDialog(activity, 0);

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
                Log.d("FullScreenClass", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
                Log.d("FullScreenClass", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }

    private void showAdDialog(final Activity activity, final int adType) {

        // The match is on the exact class, so a subclass of ActivityHome does not pause videos.
        // The pause goes through ActivityHome's static instance.
        if (activity.getClass().equals(ActivityHome.class) ) {
            ActivityHome.instance.pauseCurrentVideos();
        }

        dialog = new Dialog(activity, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.ad_dialog);
        // The dialog cannot be cancelled, so it closes only through the yes or no image.
        dialog.setCancelable(false);
        dialog.show();

        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);

        // Both buttons call onAdChoice with the same type, so either choice shows the ad.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdChoice(adType, activity);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdChoice(adType, activity);
            }
        });
    }

    /**
     * adType 0 is the interstitial, 1 the Facebook native ad and 2 the StartApp ad. Any other
     * value matches no case, so nothing is shown and the dialog stays open.
     */
    private void onAdChoice(int adType, Activity activity) {

        if (activity.getClass().equals(ActivityHome.class) ) {
            ActivityHome.instance.pauseCurrentVideos();
        }

        switch (adType) {
            case 0:
                // Shown only if the interstitial is still loaded, else the next screen opens at
                // once; the dialog closes either way.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }
                dialog.dismiss();
                break;
            case 1:
                // Nothing is shown when the native ad is not loaded; see showFullScreenNativeAd.
                showFullScreenNativeAd(activity);
                dialog.dismiss();
                break;
            case 2:
                // The intent is started from the StartApp display listener, not here.
                showStartAppAd();
                dialog.dismiss();
                break;
        }
    }

    /**
     * adHidden and adNotDisplayed both open the next screen, so it opens whether or not the ad
     * appears.
     */
    public void showStartAppAd() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }

            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;
                }

            }
        });


    }

    private void showFullScreenNativeAd(final Activity activity) {

        // Only a loaded native ad builds the full-screen dialog; otherwise the method does
        // nothing.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            final Dialog fullScreenDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            fullScreenDialog.setContentView(R.layout.fullscreen_ad);
            // The views are filled before the delay, so the dialog is complete when shown.
            populateNativeAd(nativeAd, fullScreenDialog);


            // The no-argument Handler uses the looper of the calling thread, here the UI thread
            // from the button click. The dialog is shown after 1500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    fullScreenDialog.show();
                    fullScreenDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                             KeyEvent event) {
                            // onKey fires for both the down and the up event of the back key. The
                            // null check on intent keeps the next screen to a single start.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {

                                dialogInterface.dismiss();
                                if (intent != null) {
                                    activity.startActivity(intent);
                                    intent = null;
                                }
                            }
                            // Returning false leaves the key event unconsumed, so the dialog's
                            // default handling still runs.
                            return false;
                        }
                    });
                }
            }, 1500);

        }
    }

    private void populateNativeAd(final NativeAd mediaAd, final Dialog fullScreenDialog) {
        // The ad is detached from any earlier registered views before it is bound to this dialog.
        mediaAd.unregisterView();
        adLayout = fullScreenDialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The view is inflated with attachToRoot false and then added by hand.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebook_ad_view, adLayout, false);
        adLayout.addView(nativeAdView);
        closeButton = nativeAdView.findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close image is the second way out, besides the back key; both share the
                // one-shot intent check.
                fullScreenDialog.dismiss();
                if (intent != null) {
                    activity.startActivity(intent);
                    intent = null;

                }

            }
        });


        // Add the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is placed at index 0 of a container emptied just before.
        AdOptionsView adOptionsView = new AdOptionsView(activity, mediaAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(mediaAd.getAdvertiserName());
        nativeAdBody.setText(mediaAd.getAdBodyText());
        nativeAdSocialContext.setText(mediaAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(mediaAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(mediaAd.getAdCallToAction());
        sponsoredLabel.setText(mediaAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable. The whole ad view,
        // the media view and the icon are passed as well.
        mediaAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    public void onBackPressed() {
        startAppAd.onBackPressed();
    }

}
