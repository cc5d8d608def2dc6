/*
 * JSON reply for Wi-Fi access, holding a nested status result, the SSID, the password and an
 * expiry stored as a long.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class GetWifiResponse {
    @Key
    @Nullable
    public GetWifiResult status;

    @Key
    @Nullable
    public String ssid;

    @Key
    @Nullable
    public String password;

    @Key
    @Nullable
    public long expiry;
}
