/*
 * Checks the login's calls to the MatchServer on port 8089, the search and the watch service.
 * loggedIn fills the server through ApiService directly and saves the device id, leaving the state
 * of a finished login without using the form. tapLetsGo sets ANDROID_ID, enters a name with no
 * gender picked and clicks. assertFormShownAgain waits for the form to return and checks the
 * alert. The failure cases are a refused registration (null device id), no server at all, and a
 * raw HttpServer that answers 500 on every path.
 */
package com.calteno.chat.random.videocall.activity;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.api.ApiService;
import com.calteno.chat.random.videocall.api.ApiServiceFactory;
import com.calteno.chat.random.videocall.service.WatchService;
import com.calteno.chat.random.videocall.util.SettingsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;

import standin.MatchServer;

import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login's server calls, the search and the watch service against the match server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    private final App app = App.getInstance();
    private MatchServer server;

    @Before
    public void startServer() throws Exception {
        server = MatchServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers the device and its QuickBlox id, as a finished login leaves them. */
    private void loggedIn(String deviceId, int quickBloxId) throws Exception {
        ApiService api = ApiServiceFactory.getInstance().create(ApiService.class);
        api.register(deviceId, "Ann", 1).execute();
        // register must come first, because the server refuses updateUser for a device it does not
        // know, as ChatLoginTest's restart case shows.
        api.updateUser(deviceId, quickBloxId, "Ann").execute();
        // Saves the device id in the settings key the app uses once logged in.
        SettingsUtil.putString(SettingsUtil.KEY_DEVICE_ID, deviceId, app);
    }

    private ActivityLogin tapLetsGo(String deviceId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("Ann");
        login.findViewById(R.id.ivLetsGO).performClick();
        // The form hides on the click itself, before any server answer, which gives the failure
        // cases something to wait on.
        assertEquals(View.GONE, login.findViewById(R.id.userContainer).getVisibility());
        return login;
    }

    private void assertFormShownAgain(ActivityLogin login) throws Exception {
        // The form becoming visible again marks the end of the failure path; only then is the
        // alert checked.
        waitFor(() -> login.findViewById(R.id.userContainer).getVisibility() == View.VISIBLE);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Something went wrong!", shadowOf(alert).getTitle().toString());
    }

    @Test
    public void registeringStoresTheServersUserId() throws Exception {
        tapLetsGo("device-a");
        waitFor(() -> SettingsUtil.getBoolean(SettingsUtil.KEY_REGISTERED, false, app));
        // On a fresh server the first registered device gets user id 1.
        assertEquals(1, SettingsUtil.getInt(SettingsUtil.KEY_USER_ID, 0, app));
    }

    @Test
    public void refusedRegistrationAlertsAndShowsTheFormAgain() throws Exception {
        // A null ANDROID_ID makes the server refuse registration, so KEY_REGISTERED must stay
        // false.
        assertFormShownAgain(tapLetsGo(null));
        assertFalse(SettingsUtil.getBoolean(SettingsUtil.KEY_REGISTERED, false, app));
    }

    @Test
    public void unreachableServerAlertsAndShowsTheFormAgain() throws Exception {
        // With nothing listening on 8089 the connection fails, and the app must show the same
        // alert as for a refusal.
        server.stop();
        assertFormShownAgain(tapLetsGo("device-a"));
    }

    @Test
    public void serverErrorAlertsAndShowsTheFormAgain() throws Exception {
        server.stop();
        // Binds the freed port 8089 so the app's requests reach this server.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            assertFormShownAgain(tapLetsGo("device-a"));
        } finally {
            // stop(0) releases the port at once, so the next test's MatchServer.start(8089) can
            // bind.
            failing.stop(0);
        }
    }

    @Test
    public void loneSearchWaitsAndPausingCancelsIt() throws Exception {
        loggedIn("device-a", 101);
        ActivityController<ActivityFinding> finding = Robolectric.buildActivity(ActivityFinding.class).setup();
        // No other device is searching, so setup's search leaves this device waiting on the
        // server.
        waitFor(() -> server.isWaiting("device-a"));
        finding.pause();
        waitFor(() -> !server.isWaiting("device-a"));
    }

    @Test
    public void removedTaskCancelsTheSearchAndStops() throws Exception {
        loggedIn("device-a", 101);
        // Puts the device in the server's waiting list without any activity.
        ApiServiceFactory.getInstance().create(ApiService.class).findMatch("device-a").execute();
        // Set true so the test can see onTaskRemoved clear it.
        SettingsUtil.putBoolean(SettingsUtil.KEY_IN_CALL, true, app);
        WatchService watch = Robolectric.buildService(WatchService.class).create().get();
        watch.onTaskRemoved(null);
        waitFor(() -> !server.isWaiting("device-a"));
        assertFalse(SettingsUtil.getBoolean(SettingsUtil.KEY_IN_CALL, true, app));
        // The service must have called stopSelf.
        assertTrue(shadowOf(watch).isStoppedBySelf());
    }
}
