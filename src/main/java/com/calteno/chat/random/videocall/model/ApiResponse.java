/*
 * Gson model for a response holding a "status" flag and an "output" user. Each field stays null
 * when its key is absent.
 */
package com.calteno.chat.random.videocall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public UserInfo getOutput() {
        return output;
    }

    @SerializedName("output")
    @Expose
    private UserInfo output;


}
