package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class PostBackGetWifiResponse {
    @Key
    @Nullable
    public boolean success;

    @Key
    @Nullable
    public String message;

    @Key
    @Nullable
    public PostBackGetWifiData data;
}
