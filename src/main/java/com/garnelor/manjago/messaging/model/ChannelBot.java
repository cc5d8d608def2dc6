/*
 * Room entity and JSON model for a channel bot, keyed by id with a unique index on that column.
 * The User is stored as embedded columns in the same row. Outputs come only from JSON, because
 * @Ignore keeps them out of the table.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.api.client.util.Key;
import com.garnelor.manjago.messaging.api.model.User;

import java.util.List;

@Entity(indices = {
        @Index(value = "id",
                unique = true)
})
public class ChannelBot {
    @PrimaryKey
    @NonNull
    public String id;
    @Embedded
    @Key
    @Nullable
    public User user;
    @Key
    @Nullable
    public int total;
    @Ignore
    @Key
    @Nullable
    public List<ChannelSetting> outputs;

}
