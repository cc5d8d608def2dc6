/*
 * Registration reply with success, message and data, plus flags telling whether a profile, device
 * and user already exist.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;

public class RegisterResponse {
    @Key
    public boolean success;

    @Key
    public String message;

    @Key
    public String data;

    @Key
    public boolean hasProfile;

    @Key
    public boolean existingDevice;

    @Key
    public boolean existingUser;
}
