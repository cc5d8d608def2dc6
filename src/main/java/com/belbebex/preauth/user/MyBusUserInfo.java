/*
 * Gson model of the user-info reply, with each field filled from the JSON key named in its
 * SerializedName. A key missing from the reply leaves its field at 0 or null, even though the
 * getters are marked NonNull.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MyBusUserInfo {
    @SerializedName("mybus_user_id")
    private long userId;

    @SerializedName("pic_selfie_url")
    private String selfieUrl;

    @SerializedName("updated_timestamp")
    private String updatedTimestamp;

    @SerializedName("name")
    private String name;

    public long getUserId() {
        return userId;
    }

    @NonNull
    public String getSelfieUrl() {
        return selfieUrl;
    }

    @NonNull
    public String getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
