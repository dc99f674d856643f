/* Stand-in for the StartApp ads SDK (not served here): a plain ad stand-in, not the real SDK. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

/** An empty view where the banner would be. */
public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }
}
