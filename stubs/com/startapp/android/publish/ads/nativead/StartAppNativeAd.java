/* Stand-in for the StartApp ads SDK (not served here): a plain ad stand-in, not the real SDK. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/** Loading reports a received ad with no ads in its list. */
public class StartAppNativeAd extends Ad {

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
