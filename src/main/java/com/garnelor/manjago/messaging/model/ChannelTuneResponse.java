/*
 * JSON reply to a tune request, giving a success flag and a text message.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.NonNull;

import com.google.api.client.util.Key;

public class ChannelTuneResponse {
    @Key
    @NonNull
    public String message;
    @Key
    @NonNull
    public boolean success;
}
