/*
 * Gson model for a user with a name, a numeric id and a user_quick_block_id string. Missing keys
 * leave fields null.
 */
package com.calteno.chat.random.videocall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("user_name")
    @Expose
    private String userName;



    @SerializedName("user_id")
    @Expose
    private Integer userId;


    /**
     * The field name differs from its JSON key; Gson matches on the annotation string, so a rename
     * must keep it.
     */
    @SerializedName("user_quick_block_id")
    @Expose
    private String userQuickBloxId;

    public String getUserName() {
        return userName;
    }

    public String getUserQuickBloxId() {
        return userQuickBloxId;
    }

    public Integer getUserId() {
        return userId;
    }



}
