/*
 * Robolectric tests for ActivityHome's video pager against a MediaServer that lists the files of a
 * temporary folder. open() makes empty files, starts the server and builds the activity. The test
 * then waits for the list to arrive and drives the pages, players, pause broadcast, ads and back
 * button. Static fields of ActivityHome carry over between tests, so they are reset before each
 * build.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.calteno.chat.random.videocall.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import standin.MediaServer;

import static com.calteno.chat.random.videocall.Screens.adDialog;
import static com.calteno.chat.random.videocall.Screens.tapText;
import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video feed against the media server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    /**
     * Each empty file made here becomes one video name in the server's list.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediaServer server;

    /**
     * Call open() at most once per test: server is a single field, and stopServer stops only the
     * last server started.
     */
    private ActivityHome open(String... files) throws Exception {
        for (String file : files) {
            folder.newFile(file);
        }
        server = MediaServer.start(folder.getRoot(), new File("target/media.p12"), "changeit");
        // videoViews and currentPosition are static in ActivityHome, so without this reset an
        // earlier test's pages and position would leak into this one.
        ActivityHome.videoViews.clear();
        ActivityHome.currentPosition = -1;
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int state(int index) {
        return shadowOf(ActivityHome.videoViews.get(index)).getCurrentVideoState();
    }

    /** Prepares a player for that page as its VideoView would once the video has loaded. */
    private static MediaPlayer prepared(int index) throws Exception {
        // Registers a 1000 ms clip with no preparation delay, so prepare() finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("video");
        player.prepare();
        // No real video loads under Robolectric, so the listener is called by hand with a prepared
        // player.
        shadowOf(ActivityHome.videoViews.get(index)).getOnPreparedListener().onPrepared(player);
        return player;
    }

    @Test
    public void feedPlaysPagesPausesAndShowsEveryFifthChangeAnAd() throws Exception {
        ActivityHome home = open("beach.mp4", "city.mp4", "forest.mp4");
        waitFor(() -> ActivityHome.viewPager.getAdapter() != null);
        assertEquals(3, ActivityHome.viewPager.getAdapter().getCount());
        assertFalse(home.getSupportActionBar().isShowing());
        // The backreference \1 requires the folder name and the file name to be the same video
        // name.
        assertTrue(home.videoItems.get(0).getText().matches(
                "https://media\\.example/videos_newly/videos/(beach|city|forest)/\\1\\.mp4"));

        tapText(home, home.getString(R.string.start));
        assertNull(home.findViewById(R.id.imageBlur));
        assertEquals(View.VISIBLE, ActivityHome.viewPager.getVisibility());
        ShadowLooper.idleMainLooper();
        assertTrue(prepared(0).isPlaying());
        assertFalse(prepared(1).isPlaying());

        // This broadcast action with pause=true makes the activity pause the current page's video.
        home.sendBroadcast(new Intent("PACKAGE_NAME.android.action.broadcast").putExtra("pause", true));
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.PAUSE, state(0));

        // Pages go 1,0,1,0,1. The page just left must always be paused. A page that does not start
        // plays an ad instead, and exactly one of the five changes does this.
        int ads = 0;
        for (int i = 1; i <= 5; i++) {
            ActivityHome.viewPager.setCurrentItem(i % 2, false);
            assertEquals(ShadowVideoView.PAUSE, state((i + 1) % 2));
            if (state(i % 2) != ShadowVideoView.START) {
                ads++;
                waitFor(() -> adDialog() != null);
                adDialog().findViewById(R.id.yes).performClick();
            }
        }
        assertEquals(1, ads);

        VideoView playing = ActivityHome.videoViews.get(1);
        ActivityHome.viewPager.setCurrentItem(1, false);
        // Completing the video on page 1 moves the pager on to page 2.
        shadowOf(playing).getOnCompletionListener().onCompletion(null);
        assertEquals(2, ActivityHome.viewPager.getCurrentItem());
        ActivityHome.viewPager.setCurrentItem(0, false);
        // Returning to page 0 must put its VideoView back in the window.
        assertTrue(ActivityHome.videoViews.get(0).isAttachedToWindow());

        home.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes));
    }

    /**
     * With no files the list is empty. After the wait and an idle, no adapter is ever set.
     */
    @Test
    public void emptyListLeavesThePagerEmpty() throws Exception {
        open();
        // Real time for the request to the server to answer before the looper runs its callback.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertNull(ActivityHome.viewPager.getAdapter());
    }
}
