/* Stand-in for the StartApp ads SDK (not served here): a plain ad stand-in, not the real SDK. */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    /**
     * These setters ignore their arguments here; the SDK applies them to the request.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
