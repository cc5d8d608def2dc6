package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

/**
 * Nested status in a Wi-Fi reply; success is a boxed Boolean, so a missing key leaves it null.
 */
public class GetWifiResult {
    @Key
    @Nullable
    public String message;
    @Key
    @Nullable
    public Boolean success;
}
