/*
 * Lazily builds one Retrofit with a Gson converter and main-thread callbacks, then hands out API
 * implementations from it.
 */
package com.calteno.chat.random.videocall.api;

import androidx.core.content.ContextCompat;

import com.calteno.chat.random.videocall.App;
import com.calteno.chat.random.videocall.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the match server, whose address is the string resource api_base_url.
 */
public class ApiServiceFactory {

    private static ApiServiceFactory instance;
    private final Retrofit retrofit;

    private ApiServiceFactory() {
        retrofit = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the screens on the main thread, whatever platform Retrofit detects.
                .callbackExecutor(ContextCompat.getMainExecutor(App.getInstance()))
                .build();
    }

    /**
     * synchronized so two first callers cannot build two Retrofits; App must already exist when
     * the first call arrives.
     */
    public static synchronized ApiServiceFactory getInstance() {
        if (instance == null) {
            instance = new ApiServiceFactory();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        // Each call returns a new proxy, and every proxy shares this Retrofit's converter and
        // executor.
        return retrofit.create(service);
    }
}
