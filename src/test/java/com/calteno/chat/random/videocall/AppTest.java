/*
 * Checks that the running application is the App singleton and that start-up has loaded the
 * QuickBlox settings from the app's assets.
 */
package com.calteno.chat.random.videocall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Start-up reads the QuickBlox settings from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startUpLoadsTheQuickBloxConfig() {
        App app = App.getInstance();
        // Robolectric builds the application from the manifest, so the singleton must be that same
        // object and not a second App.
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertEquals("00000", app.config.getAppId());
        assertEquals("placeholder-auth-key", app.config.getAuthKey());
        assertEquals("", app.config.getChatEndpoint());
    }
}
