/*
 * Signs a new user in: the typed nickname and gender are registered with the match server under
 * the device's ANDROID_ID, the returned server id becomes a QuickBlox login, and that user is
 * signed up, or signed in when it already exists, and then logged into chat through CallService.
 * CallService answers through a pending result read in onActivityResult, which signs in again and
 * sends the QuickBlox id to the match server before opening Activity_Call_Button. Each
 * asynchronous step starts the next from its callback, and most failures restore the form, hide
 * the spinner and show the same alert.
 */
package com.calteno.chat.random.videocall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;
import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.ads.NativeAdLoader;
import com.calteno.chat.random.videocall.api.ApiService;
import com.calteno.chat.random.videocall.api.ApiServiceFactory;
import com.calteno.chat.random.videocall.core.utils.KeyboardUtil;
import com.calteno.chat.random.videocall.core.utils.RoomPrefs;
import com.calteno.chat.random.videocall.FeelLive.PrefsStore;
import com.calteno.chat.random.videocall.helper.UserCallback;
import com.calteno.chat.random.videocall.model.ApiResponse;
import com.calteno.chat.random.videocall.services.CallService;
import com.calteno.chat.random.videocall.util.SettingsUtil;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLogin extends BaseActivity {

    /**
     * ANDROID_ID read in onCreate; it identifies the device to the match server and forms the
     * QuickBlox password.
     */
    private String androidId;
    /**
     * User handed to CallService; set in setPasswordAndProceed and reused when the service reports
     * back in onActivityResult.
     */
    private QBUser currentUser;
    private EditText userNameInput;
    AVLoadingIndicatorView loadingIndicator;
    PrefsStore prefs;
    /**
     * 1 for the first radio button, 0 for the second; stays 1 if the user never picks.
     */
    int gender = 1;
    LinearLayout userContainer;

    private String LOG_TAG = ActivityLogin.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_login);
        prefs = new PrefsStore(this);

        LinearLayout adLayout = findViewById(R.id.ad_view);
        new BannerAdLoader(this, adLayout);

        LinearLayout nativeAdLayout = findViewById(R.id.ad_view1);
        new NativeAdLoader(this, nativeAdLayout);

        this.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Stored under KEY_DEVICE_ID so ActivityFinding sends the same id when searching and
        // cancelling.
        SettingsUtil.putString(SettingsUtil.KEY_DEVICE_ID, this.androidId, ActivityLogin.this);
        this.loadingIndicator = findViewById(R.id.stylishProgress);
        this.userContainer = findViewById(R.id.userContainer);
        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only an empty string is rejected, so a name of spaces passes; with a name and a
                // network the form is swapped for the spinner and registration begins.
                if (ActivityLogin.this.userNameInput.getText().toString().equals("")) {
                    App.getInstance().showAlert(ActivityLogin.this, "Username Requires", "Please enter username or nickname to meet the strangers.");
                } else if (App.getInstance().isNetworkAvailable()) {
                    userContainer.setVisibility(View.GONE);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    ActivityLogin.this.hideKeyboard();
                    registerOnServer();
                } else {
                    App.getInstance().showAlert(ActivityLogin.this, "Internet Requires!", "Internet requires to get connected..");
                }
            }
        });
        final RadioGroup radioGroup = findViewById(R.id.radioGroup1);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps by the checked button's position in the group rather than by its id, so
                // reordering the buttons in the layout swaps the values.
                switch (radioGroup.indexOfChild(radioGroup.findViewById(checkedId))) {
                    case 0:
                        gender = 1;
                        break;
                    case 1:
                        gender = 0;
                        break;

                    default:
                        break;
                }
            }
        });

        bindUserNameField();

    }

    private void bindUserNameField() {
        this.userNameInput = findViewById(R.id.user_name);
        this.userNameInput.addTextChangedListener(new ErrorClearingWatcher(this.userNameInput));
    }


    private void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this.userNameInput);
    }

    /**
     * Signs the user up with QuickBlox. Status 422 leads to a sign-in with isSignup true, which
     * continues exactly as a fresh sign-up would.
     */
    private void signUpChatUser(final QBUser newUser) {

        QbUserRequests.signUp(newUser, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle bundle) {
                handleSuccess(user, bundle);
            }

            public void handleSuccess(QBUser user, Bundle bundle) {
                setPasswordAndProceed(user);
            }

            @Override
            public void onError(QBResponseException e) {
                // 422: the user already exists, so sign in instead
                if (e.getHttpStatusCode() == 422) {
                    loginChatUser(newUser, true);
                } else {
                    userContainer.setVisibility(View.VISIBLE);
                    loadingIndicator.setVisibility(View.GONE);
                    App.getInstance().showAlert(ActivityLogin.this, "Something went wrong!", "Please try again to get connected");
                }
            }
        });
    }

    /**
     * Sets the device-based password on the user before it goes to CallService, which logs into
     * chat with it; it is the same value buildUser used, so sign-up and later logins agree.
     */
    private void setPasswordAndProceed(QBUser user) {
        user.setPassword("UserPass" + this.androidId);
        this.currentUser = user;
        startChatService(user);

    }


    private void openCallButtonScreen() {
        startActivity(new Intent(this, Activity_Call_Button.class));
    }


    /**
     * Saves the user's first tag as the current room name, and the user itself; the user must
     * carry at least one tag or get(0) throws.
     */
    private void saveRoomTag(QBUser user) {
        RoomPrefs roomPrefs = RoomPrefs.getInstance();
        roomPrefs.save("current_room_name", user.getTags().get(0));
        roomPrefs.saveUser(user);
    }


    /**
     * Turns the server-issued id into a QuickBlox user, e.g. id 42 gives login and full name
     * "UserName42". An id never stored reads as 0 and gives "UserName0", so this path never gets
     * the null that buildUser returns for an empty name.
     */
    private QBUser buildUserFromStoredId() {
        return buildUser(String.valueOf(SettingsUtil.getInt(SettingsUtil.KEY_USER_ID, 0, ActivityLogin.this)));
    }

    private QBUser buildUser(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        StringifyArrayList<String> userTags = new StringifyArrayList<>();
        userTags.add("DemoChat");
        QBUser qbUser = new QBUser();
        qbUser.setFullName("UserName" + userName);
        qbUser.setLogin("UserName" + userName);
        // From this device's id, which only this app and the match server know, not from the
        // user id that other users see.
        qbUser.setPassword("UserPass" + this.androidId);
        qbUser.setTags(userTags);
        return qbUser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reached through the pending result created in startChatService; on success the room tag
        // is saved and the user signed in again with isSignup false, which moves on to the server
        // update.
        if (resultCode == 1002) {
            boolean successLogin = data.getBooleanExtra("login_result", false);
            data.getStringExtra("login_error_message");

            if (successLogin) {
                saveRoomTag(currentUser);
                loginChatUser(currentUser, false);
            } else {
                userContainer.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                App.getInstance().showAlert(ActivityLogin.this, "Something went wrong!", "Please try again to get connected");
            }
        }
    }

    /**
     * Signs the user in with QuickBlox. With isSignup true this stands in for a sign-up and
     * continues to CallService; with false it follows the chat login and reports the QuickBlox id
     * to the match server, or shows an alert when offline.
     */
    private void loginChatUser(QBUser newUser, final boolean isSignup) {
        QbUserRequests.signIn(newUser, new UserCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle bundle) {
                handleSuccess(user, bundle);
            }

            public void handleSuccess(QBUser user, Bundle bundle) {
                if (isSignup) {
                    setPasswordAndProceed(user);
                } else {
                    if (App.getInstance().isNetworkAvailable()) {
                        signInWithServerId(user.getId());
                    } else {
                        App.getInstance().showAlert(ActivityLogin.this, "Internet Requires!", "Internet requires to get connected..");

                    }
                }
            }

            @Override
            public void onError(QBResponseException e) {
                userContainer.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                App.getInstance().showAlert(ActivityLogin.this, "Something went wrong!", "Please try again to get connected");
            }
        });
    }

    /**
     * The pending result carries request code 1002 back to onActivityResult once CallService has
     * tried the chat login.
     */
    private void startChatService(QBUser currentUser) {
        CallService.startForResult(this, currentUser, createPendingResult(1002, new Intent(this, CallService.class),
                0));
    }

    /**
     * Registers the device id, nickname and gender. On a true status the server's user id is
     * stored, the registered flag set and the QuickBlox sign-up started, and the nickname and
     * gender are saved in PrefsStore under "user_id" and "gender". A false status restores the
     * form, and a null body or any exception while handling the reply is passed to onFailure,
     * which does the same.
     */
    void registerOnServer() {
        ApiService service = ApiServiceFactory.getInstance().create(ApiService.class);
        Call<ApiResponse> call = service.register(this.androidId, this.userNameInput.getText().toString(), this.gender);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    if (response.body().getStatus()) {
                        SettingsUtil.putInt(SettingsUtil.KEY_USER_ID, response.body().getOutput().getUserId(), ActivityLogin.this);
                        SettingsUtil.putBoolean(SettingsUtil.KEY_REGISTERED, true, ActivityLogin.this);
                        signUpChatUser(ActivityLogin.this.buildUserFromStoredId());
                        prefs.writeString("user_id", userNameInput.getText().toString());
                        prefs.putInt("gender", gender);
                    } else {
                        userContainer.setVisibility(View.VISIBLE);
                        loadingIndicator.setVisibility(View.GONE);
                        App.getInstance().showAlert(ActivityLogin.this, "Something went wrong!", "Please try again to get connected");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            public void onFailure(Call<ApiResponse> call, Throwable t) {
                userContainer.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                App.getInstance().showAlert(ActivityLogin.this, "Something went wrong!", "Please try again to get connected");
            }
        });
    }

    /**
     * Sends the QuickBlox user id with the device id and current nickname to the match server; a
     * true status opens Activity_Call_Button, anything else restores the form.
     */
    void signInWithServerId(int serverUserId) {
        ApiService service = ApiServiceFactory.getInstance().create(ApiService.class);
        Call<ApiResponse> call = service.updateUser(this.androidId, serverUserId, this.userNameInput.getText().toString());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    if (response.body().getStatus()) {
                        openCallButtonScreen();
                    } else {
                        userContainer.setVisibility(View.VISIBLE);
                        loadingIndicator.setVisibility(View.GONE);
                        App.getInstance().showAlert(ActivityLogin.this, "Something went wrong!", "Please try again to get connected");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                userContainer.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                App.getInstance().showAlert(ActivityLogin.this, "Something went wrong!", "Please try again to get connected");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().appInForeground=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Clears the field's error as soon as the user types.
    private class ErrorClearingWatcher implements TextWatcher {
        private EditText editText;

        private ErrorClearingWatcher(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.editText.setError(null);
        }

        public void afterTextChanged(Editable s) {
        }
    }
}
