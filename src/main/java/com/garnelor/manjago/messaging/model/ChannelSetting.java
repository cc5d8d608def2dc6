/*
 * Room entity for one channel of a bot as the user set it: name, description, icon, whether it is
 * tuned in, its message count and its bot.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.api.client.util.Key;

@Entity
public class ChannelSetting {
    @PrimaryKey
    @NonNull
    @Key
    public String channelId = "";
    @Key
    public String name;
    @Key
    public String description;
    @Key
    public String channelIcon;
    @Key
    public boolean tuned;
    @Key
    public int messageCount;
    @Key
    public String botId;
}
