/*
 * Robolectric tests for Activity_Call_Button, which fetches the video list from a MediaServer,
 * picks one into VideoConstants and counts it in PrefsStore. The ripple, the make-call button and
 * back are then checked. The second test starts no server and checks that the count still rises.
 */
package com.calteno.chat.random.videocall.activity;

import android.content.Intent;

import com.calteno.chat.random.videocall.FeelLive.ActivityCamera;
import com.calteno.chat.random.videocall.FeelLive.PrefsStore;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.Ripple;
import com.calteno.chat.random.videocall.helper.VideoConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.Arrays;

import standin.MediaServer;

import static com.calteno.chat.random.videocall.Screens.nextScreen;
import static com.calteno.chat.random.videocall.Screens.nextStarted;
import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The call button screen picks a video from the media server's list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallButtonTest {

    /**
     * Each file made here is listed by the server as one video name.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The ripple never ends: frames wait for the clock, as on a device, instead of running at once. */
    @Before
    public void pauseFrames() {
        // Robolectric would otherwise run animation frames at once, and a ripple that never ends
        // would keep the looper busy without end.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void picksAListedVideoCountsItAndMakesACall() throws Exception {
        folder.newFile("beach.mp4");
        folder.newFile("city.mp4");
        MediaServer server = MediaServer.start(folder.getRoot(), new File("target/media.p12"), "changeit");
        try {
            // Cleared so waitFor can tell that a new pick has arrived. The static value may remain
            // from an earlier test.
            VideoConstants.videoName = null;
            Activity_Call_Button screen = Robolectric.buildActivity(Activity_Call_Button.class).setup().get();
            waitFor(() -> VideoConstants.videoName != null);
            assertTrue(Arrays.asList("beach", "city").contains(VideoConstants.videoName));
            // The file name is the picked name with ".mp4" added.
            assertEquals(VideoConstants.videoName + ".mp4", VideoConstants.videoFile);
            assertTrue(new PrefsStore(screen).getInt("watched video", 0) > 0);
            assertNotNull(((Ripple) screen.findViewById(R.id.content)).getChildAt(0).getAnimation());

            screen.findViewById(R.id.make_call).performClick();
            Intent finding = nextStarted();
            assertEquals(ActivityFinding.class.getName(), finding.getComponent().getClassName());
            // The default is true, so a false result proves the button sets the extra to false.
            assertFalse(finding.getBooleanExtra("isRunForCall", true));
            screen.onBackPressed();
            // Back leads to the camera screen.
            assertEquals(ActivityCamera.class.getName(), nextScreen());
        } finally {
            server.stop();
        }
    }

    @Test
    public void countsAlsoWhenTheServerIsDown() throws Exception {
        Activity_Call_Button screen = Robolectric.buildActivity(Activity_Call_Button.class).setup().get();
        // With no server to answer, waitFor is the only check: it fails if the count never rises.
        waitFor(() -> new PrefsStore(screen).getInt("watched video", 0) > 0);
    }
}
