/*
 * JSON body carrying a single tuneIn flag, written from its @Key field.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class ChannelPostData {
    @Key
    @Nullable
    public boolean tuneIn;
}
