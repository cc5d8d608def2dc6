/*
 * Profile saved in preferences and returned as CheckInInfo. Its id and updated timestamp decide
 * whether the cached picture is still current, and the picture bytes are attached only in memory.
 */
package com.belbebex.preauth.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CachedUserProfile implements CheckInInfo {
    @SerializedName("id")
    private final long id;

    @SerializedName("username")
    private final String username;

    @SerializedName("updated_timestamp")
    @NonNull
    private final String updatedTimestamp;

    /**
     * transient keeps Gson from writing the image into preferences, so a profile read back from
     * them has null bytes until getUserInfo attaches the blob.
     */
    public transient byte[] pictureBytes;

    public CachedUserProfile(long id, @NonNull String username, @NonNull String updatedTimestamp) {
        this.id = id;
        this.username = username;
        this.updatedTimestamp = updatedTimestamp;
    }

    @NonNull
    @Override
    public String getName() {
        return username;
    }

    @Nullable
    @Override
    public Bitmap getBitmap() {
        byte[] pictureBytes = this.pictureBytes;
        // decodeByteArray returns null for bytes it cannot decode, so the result can be null even
        // when bytes are set.
        return null != pictureBytes ? BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length) : null;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getUpdatedTimestamp() {
        return updatedTimestamp;
    }
}
