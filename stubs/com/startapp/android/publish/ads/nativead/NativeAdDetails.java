/* Stand-in for the StartApp ads SDK (not served here): a plain ad stand-in, not the real SDK. */
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    void registerViewForInteraction(View view);
}
