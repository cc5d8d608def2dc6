/*
 * Generic reply whose success flag, message and boolean data are all parsed through Key.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class Response {

    @Key
    @Nullable
    public boolean success;

    @Key
    @Nullable
    public String message;

    @Key
    @Nullable
    public boolean data;
}
