/*
 * Drives the login screen under Robolectric against a MatchServer on port 8089 and the in-process
 * QuickBlox classes, then runs the CallService that the login starts. letsGo fills the form and
 * clicks, waits until a service start is recorded, and builds that service from its intent. logIn
 * creates and starts the service and waits for the activity it opens. It then checks the
 * call-button screen, the chat login, the stored gender and the room name. Each test gets a fresh
 * server from the @Before and @After pair.
 */
package com.calteno.chat.random.videocall.activity;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.FeelLive.PrefsStore;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.services.CallService;
import com.calteno.chat.random.videocall.util.SettingsUtil;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import standin.MatchServer;

import static com.calteno.chat.random.videocall.Screens.nextScreen;
import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login's QuickBlox part and the chat service's login: from the login form through CallService to the call button. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

    private final App app = App.getInstance();
    /**
     * Records the services and activities started through the app, which the waits below poll.
     */
    private final ShadowApplication shadowApp = shadowOf(app);
    private MatchServer server;
    /**
     * Kept in a field so the last test can watch the form after letsGo returns.
     */
    private ActivityLogin login;

    @Before
    public void startServer() throws Exception {
        // A new server per test; stop in @After frees port 8089 for the next test's start.
        server = MatchServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Enters a name, picks female and taps Let's go; returns the chat service it starts once registered. */
    private ServiceController<CallService> letsGo() throws Exception {
        // Fixes ANDROID_ID, which these tests treat as the device id the login sends to the
        // server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        // setup() runs create, start and resume, so the form's views exist before they are looked
        // up.
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("Ann");
        ((RadioButton) login.findViewById(R.id.female)).setChecked(true);
        login.findViewById(R.id.ivLetsGO).performClick();
        // peek leaves the intent queued, and getNextStartedService then removes it, so a second
        // letsGo in one test sees only the new start.
        waitFor(() -> shadowApp.peekNextStartedService() != null);
        return Robolectric.buildService(CallService.class, shadowApp.getNextStartedService());
    }

    /** Logs in through the chat service; returns the saved user. */
    private QBUser logIn() throws Exception {
        ServiceController<CallService> service = letsGo();
        // Flags 0 and start id 1, as on a first start; the service's chat login runs from here.
        service.create().startCommand(0, 1);
        waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        // Destroyed before the checks, so the service is torn down whether or not they pass.
        service.destroy();
        // nextScreen gives the started activity's class name, or null when none was started, as
        // the last test expects.
        assertEquals(Activity_Call_Button.class.getName(), nextScreen());
        assertTrue(QBChatService.getInstance().isLoggedIn());
        // Picking female must leave gender 0 in PrefsStore.
        assertEquals(0, new PrefsStore(app).getInt("gender", -1));
        assertEquals("DemoChat", SettingsUtil.getString("current_room_name", null, app));
        return SessionManager.getCurrentUser();
    }

    @Test
    public void nameAndGenderLeadToTheCallButton() throws Exception {
        QBUser user = logIn();
        assertEquals("UserName1", user.getLogin());
        assertNotEquals("UserPass1", user.getPassword());
        // The user saved by SessionManager must be the same account that is logged into chat.
        assertEquals(user.getId(), QBChatService.getInstance().getUser().getId());
    }

    @Test
    public void takenLoginSignsInToTheSameUser() throws Exception {
        QBUser first = logIn();
        // Same device and name again: QBUsers now answers 422 to the sign-up, and the test demands
        // the same id back.
        QBUser again = logIn();
        assertEquals(first.getId(), again.getId());
    }

    @Test
    public void refusedUserUpdateAlertsAndShowsTheFormAgain() throws Exception {
        ServiceController<CallService> service = letsGo();
        // Restarted, the match server no longer knows the device and refuses the update.
        server.stop();
        server = MatchServer.start(8089);
        service.create().startCommand(0, 1);
        // The failure path opens no activity, so the test waits for the form to reappear.
        waitFor(() -> login.findViewById(R.id.userContainer).getVisibility() == View.VISIBLE);
        service.destroy();
        assertEquals("Something went wrong!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(nextScreen());
    }
}
