/*
 * JSON reply holding the list of channel bots; the list stays null when the key is absent.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class ChannelResponse {
    @Key
    @Nullable
    public List<ChannelBot> bots;
}
