/*
 * An unbound service whose only work runs when the user removes the app's task. It then asks the
 * match server to cancel this device's match search, clears the in-call flag in settings and stops
 * itself; the request is sent and forgotten.
 */
package com.calteno.chat.random.videocall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calteno.chat.random.videocall.api.ApiServiceFactory;
import com.calteno.chat.random.videocall.api.ApiService;
import com.calteno.chat.random.videocall.model.ApiResponse;
import com.calteno.chat.random.videocall.util.SettingsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started by ActivityFinding; when the app's task is removed it takes the device out of the match
 * server's search and stops.
 */
public class WatchService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ApiService service = ApiServiceFactory.getInstance().create(ApiService.class);
        // An empty device id is sent when none was stored, and both callbacks ignore the reply and
        // any failure.
        service.cancelMatch(SettingsUtil.getString(SettingsUtil.KEY_DEVICE_ID, "", this)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
        // Cleared at once, without waiting for the server's answer.
        SettingsUtil.putBoolean(SettingsUtil.KEY_IN_CALL, false, this);
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
