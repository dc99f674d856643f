/*
 * Robolectric tests for the call path, using a MatchServer and the QuickBlox chat and session API.
 * chatLogin saves a user and runs CallService by hand. ActivityFinding then either matches through
 * the ApiService, asking for permissions first, or is closed by an incoming session. In both cases
 * the CallSessionHolder singleton holds the session that ActivityCall then shows.
 */
package com.calteno.chat.random.videocall.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.api.ApiService;
import com.calteno.chat.random.videocall.api.ApiServiceFactory;
import com.calteno.chat.random.videocall.core.utils.RoomPrefs;
import com.calteno.chat.random.videocall.helper.CallSessionHolder;
import com.calteno.chat.random.videocall.services.CallService;
import com.calteno.chat.random.videocall.util.SettingsUtil;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import standin.MatchServer;

import static com.calteno.chat.random.videocall.Screens.nextStarted;
import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a match or an incoming session to the call screen, with the permissions screen, and back. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    private final App app = App.getInstance();
    /**
     * A singleton shared with CallService and the activities. Each test checks that it is empty
     * again when the call ends.
     */
    private final CallSessionHolder holder = CallSessionHolder.getInstance(app);
    /**
     * Set by chatLogin, so every test must call chatLogin before stopService runs.
     */
    private ServiceController<CallService> callService;

    /** Saves the user as the login does and logs it into chat through CallService. */
    private void chatLogin(int id) {
        QBUser user = new QBUser();
        user.setId(id);
        user.setLogin("UserName" + id);
        user.setFullName("UserName" + id);
        RoomPrefs.getInstance().saveUser(user);
        CallService.start(app, user);
        callService = Robolectric.buildService(CallService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopService() {
        callService.destroy();
    }

    /** Opens the screen the app asked for last. */
    private <T extends android.app.Activity> T open(Class<T> screen) {
        // The intent is taken from the started queue, its target is checked, and the activity is
        // built with it so its extras arrive.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void matchAsksForPermissionsFirstThenCallsTheOpponentAndHangUpCloses() throws Exception {
        MatchServer server = MatchServer.start(8089);
        try {
            ApiService api = ApiServiceFactory.getInstance().create(ApiService.class);
            // The peer registers with QuickBlox id 77 and starts waiting for a match before this
            // device searches.
            api.register("peer", "Bob", 1).execute();
            api.updateUser("peer", 77, "Bob").execute();
            api.findMatch("peer").execute();
            api.register("me", "Ann", 0).execute();
            api.updateUser("me", 501, "Ann").execute();
            // ActivityFinding searches as this device id, "me", registered above with id 501.
            SettingsUtil.putString(SettingsUtil.KEY_DEVICE_ID, "me", app);
            chatLogin(501);
            ActivityController<ActivityFinding> finding = Robolectric.buildActivity(ActivityFinding.class).setup();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // Permissions are not yet granted, so the search asks for them first and opens no
            // session.
            assertNull(holder.getCurrentSession());
            ActivityPermission permission = open(ActivityPermission.class);
            assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    shadowOf(permission).getLastRequestedPermission().requestedPermissions);
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            // The result arrays are empty. The activity closes after the result, and the grants
            // above are what it relies on.
            permission.onRequestPermissionsResult(1, new String[0], new int[0]);
            assertTrue(permission.isFinishing());

            // Back on the search, with the peer still waiting.
            finding.pause();
            // Pausing must take "me" off the server's wait list.
            waitFor(() -> !server.isWaiting("me"));
            // The peer asks again, so it is waiting when the search resumes. The match then
            // finishes ActivityFinding.
            api.findMatch("peer").execute();
            finding.resume();
            waitFor(finding.get()::isFinishing);
        } finally {
            server.stop();
        }
        QBRTCSession session = holder.getCurrentSession();
        // The session calls only the matched peer's id 77, as a video call.
        assertEquals(Collections.singletonList(77), session.getOpponents());
        assertEquals(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO, session.getConferenceType());

        ActivityCall call = open(ActivityCall.class);
        ShadowLooper.idleMainLooper();
        // The peer never answers, so the call stays pending until hang up closes the session and
        // the screen.
        assertEquals(QBRTCSession.QBRTCSessionState.QB_RTC_SESSION_PENDING, session.getState());
        assertEquals(app.getString(R.string.call_state_pending), ((TextView) call.findViewById(R.id.call_state)).getText().toString());
        call.findViewById(R.id.hang_up).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(QBRTCSession.QBRTCSessionState.QB_RTC_SESSION_CLOSED, session.getState());
        assertTrue(call.isFinishing());
        assertNull(holder.getCurrentSession());
    }

    @Test
    public void incomingSessionOpensFindingThenTheCallWhichAcceptsUntilTheCallerHangsUp() {
        chatLogin(601);
        // Caller 88 calls user 601. startCall delivers the session to CallService, which puts it
        // in the holder.
        QBRTCSession session = new QBRTCSession(88, Arrays.asList(601), QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        session.startCall();
        ShadowLooper.idleMainLooper();
        assertEquals(session, holder.getCurrentSession());

        ActivityFinding finding = open(ActivityFinding.class);
        // An incoming session makes ActivityFinding finish at once and open the call screen.
        assertTrue(finding.isFinishing());
        ActivityCall call = open(ActivityCall.class);
        ShadowLooper.idleMainLooper();
        // The call screen accepts the incoming session, so it reaches connected.
        assertEquals(QBRTCSession.QBRTCSessionState.QB_RTC_SESSION_CONNECTED, session.getState());
        assertEquals(app.getString(R.string.call_state_connected), ((TextView) call.findViewById(R.id.call_state)).getText().toString());

        // A hang up by the caller closes the call screen and empties the holder.
        session.hangUp();
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        assertNull(holder.getCurrentSession());
    }
}
