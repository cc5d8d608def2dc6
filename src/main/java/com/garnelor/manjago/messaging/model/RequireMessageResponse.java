/*
 * Reply pairing a success flag and message with a RequireMessageData that holds the message id.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class RequireMessageResponse {

    @Key
    @Nullable
    public boolean success;

    @Key
    @Nullable
    public String message;

    @Key
    @Nullable
    public RequireMessageData data;
}
