/*
 * Retrofit interface for the match server: each method posts a form-encoded body to a path
 * resolved against the base URL and decodes the JSON reply into ApiResponse. Every call names the
 * device by device_id.
 */
package com.calteno.chat.random.videocall.api;

import com.calteno.chat.random.videocall.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The match server's calls.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("register")
    Call<ApiResponse> register(@Field("device_id") String deviceId, @Field("user_name") String userName,
                               @Field("gender") int gender);

    @FormUrlEncoded
    @POST("update_user")
    Call<ApiResponse> updateUser(@Field("device_id") String deviceId, @Field("quick_block_id") int userId,
                                 @Field("user_name") String userName);

    @FormUrlEncoded
    @POST("find_match")
    Call<ApiResponse> findMatch(@Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("cancel_match")
    Call<ApiResponse> cancelMatch(@Field("device_id") String deviceId);
}
