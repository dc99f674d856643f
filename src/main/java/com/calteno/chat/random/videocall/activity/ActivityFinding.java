/*
 * Runs the waiting screen that searches for a random partner: while the activity is in the
 * foreground it polls the match server, and when the server reports a match it opens a QuickBlox
 * video session with that user and hands over to ActivityCall. The shared KEY_IN_CALL setting
 * gates everything; onResume clears it and starts pollMatch, checkOpponent sets it once a call is
 * being placed, and onPause and onDestroy clear it again, stop the timer and tell the server to
 * cancel the search. Launching with isRunForCall set skips the search when CallSessionHolder
 * already holds a session.
 */
package com.calteno.chat.random.videocall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.api.ApiService;
import com.calteno.chat.random.videocall.api.ApiServiceFactory;
import com.calteno.chat.random.videocall.core.utils.DialogUtil;
import com.calteno.chat.random.videocall.helper.CallInviteSender;
import com.calteno.chat.random.videocall.helper.CallSessionHolder;
import com.calteno.chat.random.videocall.helper.PermissionChecker;
import com.calteno.chat.random.videocall.helper.PermissionConstants;
import com.calteno.chat.random.videocall.FeelLive.PrefsStore;
import com.calteno.chat.random.videocall.model.ApiResponse;
import com.calteno.chat.random.videocall.service.WatchService;
import com.calteno.chat.random.videocall.services.CallService;
import com.calteno.chat.random.videocall.util.SettingsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.util.ArrayList;

public class ActivityFinding extends BaseActivity {

    private static final String LOG_TAG = ActivityFinding.class.getSimpleName();
    /**
     * Main-thread handler that carries the six-second poll; pollRunnable keeps only the most
     * recently posted task, which is the one onPause and onDestroy remove.
     */
    Handler handler = new Handler();
    PrefsStore prefs;
    private QBUser currentUser;
    private CallSessionHolder sessionHolder;
    private boolean fromCall;

    private PermissionChecker permissionChecker;
    Runnable pollRunnable;
    /**
     * Counts poll ticks; pollMatch resets it to 0 on the tenth tick, so one round in every ten
     * sends no request.
     */
    int retryCount = 0;

    /**
     * Entry point for other screens. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it,
     * and FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance forward, in which case the
     * extra arrives through onNewIntent rather than onCreate.
     */
    public static void launch(Context context, boolean isRunForCall) {
        Intent intent = new Intent(context, ActivityFinding.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isRunForCall", isRunForCall);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_find);
        prefs = new PrefsStore(this);
        App.getInstance().currentActivity=this;
        startService(new Intent(this, WatchService.class));
        // Must run before the fromCall check below, since it reads the extra and fetches the
        // CallSessionHolder that check uses.
        loadIntentState();
        initBaseActivity();
        WP7ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.showProgressBar();
        // When opened for a call and a session is already held, go straight to the call screen;
        // otherwise stay and search.
        if (fromCall) {
            if (sessionHolder.getCurrentSession() == null) {

            } else {
                ActivityCall.start(this, true);
                finish();
            }
        }

        // Created last; checkOpponent reads it only from network callbacks, and the first request
        // is sent from onResume, after onCreate.
        permissionChecker = new PermissionChecker(getApplicationContext());
    }

    // Asks the server for an opponent every six seconds until a call has started.
    private void pollMatch() {
        retryCount++;
        // The flag is read with a default of true, so if it was never written no request is sent
        // and the scheduled tick does not re-enter pollMatch. Example with the flag false: ticks 1
        // to 9 call checkOpponent, tick 10 resets the count and skips, and a stored search limit
        // of "0" skips the request on those ticks while the timer keeps running.
        if (!SettingsUtil.getBoolean(SettingsUtil.KEY_IN_CALL, true, ActivityFinding.this) && (retryCount == 10 || SettingsUtil.getString(SettingsUtil.KEY_SEARCH_LIMIT, "10", ActivityFinding.this).equals("0"))) {
            retryCount = 0;
        } else {
            if (!SettingsUtil.getBoolean(SettingsUtil.KEY_IN_CALL, true, ActivityFinding.this)) {
                checkOpponent();

            }
        }

        // Each tick re-enters pollMatch only while the flag is still false, so setting it in
        // checkOpponent ends the loop at the next tick.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                if (ActivityFinding.this != null) {
                    if (!SettingsUtil.getBoolean(SettingsUtil.KEY_IN_CALL, true, ActivityFinding.this)) {
                        try {
                            pollMatch();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        handler.postDelayed(pollRunnable, 6000);

    }

    /**
     * Asks the match server for a partner for this device id. A true status means a match: without
     * the needed permissions it opens ActivityPermission and returns with the flag unchanged, so
     * polling goes on; with chat logged in and no call under way it sets the flag first, so later
     * ticks stop, then starts a video call to the returned QuickBlox id. Any exception in handling
     * the reply, including a null body or an id that is not a number, is caught and printed;
     * network failures are ignored and the next tick tries again.
     */
    void checkOpponent() {
        ApiService service = ApiServiceFactory.getInstance().create(ApiService.class);
        Call<ApiResponse> call = service.findMatch(SettingsUtil.getString(SettingsUtil.KEY_DEVICE_ID, "", ActivityFinding.this));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    if (response.body().getStatus() != null && response.body().getStatus()) {
                        if (permissionChecker.lacksPermissions(PermissionConstants.PERMISSIONS)) {
                            requestPermission(false);
                            return;
                        }
                        if (isChatConnected() && !SettingsUtil.getBoolean(SettingsUtil.KEY_IN_CALL, true, ActivityFinding.this)) {
                            SettingsUtil.putBoolean(SettingsUtil.KEY_IN_CALL, true, ActivityFinding.this);

                            startCall(true, response.body().getOutput().getUserQuickBloxId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().appInForeground=true;
        // Clearing the flag here is what lets pollMatch send requests and keep rescheduling each
        // time the screen comes back.
        SettingsUtil.putBoolean(SettingsUtil.KEY_IN_CALL, false, ActivityFinding.this);
        pollMatch();

    }


    /**
     * Receives the extra when launch reorders an existing instance to the front; same handover as
     * in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            fromCall = intent.getExtras().getBoolean("isRunForCall");
            if (fromCall) {
                if (sessionHolder.getCurrentSession() == null) {
                } else {
                    ActivityCall.start(this, true);
                    finish();
                }
            }
        }
    }

    private void requestPermission(boolean canSystemAlert) {
        ActivityPermission.start(this, canSystemAlert, PermissionConstants.PERMISSIONS);
    }

    private void loadIntentState() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromCall = bundle.getBoolean("isRunForCall");
        }
        currentUser = SessionManager.getCurrentUser();
        sessionHolder = CallSessionHolder.getInstance(getApplicationContext());
    }

    /**
     * Returns false when the QuickBlox chat is not logged in, after showing an error dialog and
     * restarting CallService for the stored user, so the match is skipped and a later poll can try
     * again.
     */
    private boolean isChatConnected() {
        if (!QBChatService.getInstance().isLoggedIn()) {
            DialogUtil.show(R.string.dlg_signal_error);
            reconnectChat();
            return false;
        }
        return true;
    }

    private void reconnectChat() {
        if (SessionManager.hasCurrentUser())
            CallService.start(this, SessionManager.getCurrentUser());
    }

    /**
     * Builds a one-to-one session, stores it in CallSessionHolder so ActivityCall can pick it up,
     * and invites the opponent with this user's full name. opponentId must parse as an int, and
     * the shown caller always passes true, so the session is video. finish then runs onPause,
     * which clears the flag and sends a cancel to the match server.
     */
    private void startCall(boolean isVideoCall, String opponentId) {
        Log.d(LOG_TAG, "startCall()");
        ArrayList<Integer> opponentsList = new ArrayList<>();
        opponentsList.add(Integer.valueOf(opponentId));
        QBRTCTypes.QBConferenceType conferenceType = isVideoCall
                ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
                : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;
        QBRTCSession newQbRtcSession = QBRTCClient.getInstance(getApplicationContext()).createNewSessionWithOpponents(opponentsList, conferenceType);
        CallSessionHolder.getInstance(this).setCurrentSession(newQbRtcSession);
        CallInviteSender.sendInvite(opponentsList, currentUser.getFullName());

        ActivityCall.start(this, true);

        finish();
        Log.d(LOG_TAG, "conferenceType = " + conferenceType);
    }


    @Override
    protected void onDestroy() {
        // Repeats onPause's teardown, so a finishing activity sends the cancel request twice.
        handler.removeCallbacks(pollRunnable);
        SettingsUtil.putBoolean(SettingsUtil.KEY_IN_CALL, false, ActivityFinding.this);
        cancelRequests();
        super.onDestroy();
    }

    /**
     * Tells the match server to drop this device from the search; the reply and any failure are
     * ignored.
     */
    void cancelRequests() {
        ApiService service = ApiServiceFactory.getInstance().create(ApiService.class);
        Call<ApiResponse> call = service.cancelMatch(SettingsUtil.getString(SettingsUtil.KEY_DEVICE_ID, "", ActivityFinding.this));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes the pending tick before clearing the flag, so no poll fires while the screen is
        // hidden.
        handler.removeCallbacks(pollRunnable);
        SettingsUtil.putBoolean(SettingsUtil.KEY_IN_CALL, false, ActivityFinding.this);
        cancelRequests();
    }
}
