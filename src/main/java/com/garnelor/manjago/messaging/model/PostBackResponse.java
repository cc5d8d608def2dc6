package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class PostBackResponse {
    @Key
    @Nullable
    public boolean success;

    @Key
    @Nullable
    public String message;

    @Key
    @Nullable
    public String data;
}
