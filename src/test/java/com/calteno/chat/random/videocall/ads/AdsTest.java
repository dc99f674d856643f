/*
 * Loads ads into plain views of a bare Activity and waits for the StartApp fallback to fill them.
 * The banner container must end with exactly one Banner, and the native container with one view
 * holding imgFreeApp. FullScreenAd's choice dialog gets both of its buttons clicked, and the main
 * looper is idled so delayed work runs. The next screen, ActivityConnect, must then start exactly
 * once.
 */
package com.calteno.chat.random.videocall.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.calteno.chat.random.videocall.FeelLive.ActivityConnect;
import com.calteno.chat.random.videocall.R;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.calteno.chat.random.videocall.Screens.adDialog;
import static com.calteno.chat.random.videocall.Screens.nextScreen;
import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each ad falls through Facebook to StartApp, and the next screen opens exactly once. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerAndNativeAdFallBackToStartApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout banner = new LinearLayout(activity);
        LinearLayout nativeAd = new LinearLayout(activity);
        new BannerAdLoader(activity, banner);
        new NativeAdLoader(activity, nativeAd);
        // Exactly one child each, so a second view added next to the fallback would stall the wait
        // and fail the test.
        waitFor(() -> banner.getChildCount() == 1 && nativeAd.getChildCount() == 1);
        assertEquals(Banner.class, banner.getChildAt(0).getClass());
        // Fails with an exception if the inflated native layout lacks imgFreeApp.
        assertEquals(R.id.imgFreeApp, nativeAd.getChildAt(0).findViewById(R.id.imgFreeApp).getId());
    }

    @Test
    public void fullScreenAdOpensTheNextScreenOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FullScreenAd(activity, new Intent(activity, ActivityConnect.class));
        waitFor(() -> adDialog() != null);
        Dialog choice = adDialog();
        choice.findViewById(R.id.yes).performClick();
        // Both buttons are clicked so that whichever one opens the next screen, only one start may
        // result.
        choice.findViewById(R.id.no).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Runs anything posted for up to two seconds, so a delayed second start would be counted
        // too.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ActivityConnect.class.getName(), nextScreen());
        // A second start would appear here.
        assertNull(nextScreen());
    }
}
