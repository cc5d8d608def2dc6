/*
 * Room database holding posted messages, their link, media and journey templates with detail
 * variants, and channel settings and channel bots, stored in the file Message.db at schema version
 * 8. A single lazily built instance is kept in a static field and handed out by getInstance.
 * resetInstance drops that instance.
 */
package com.garnelor.manjago.messaging.repository;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garnelor.manjago.messaging.model.ChannelBot;
import com.garnelor.manjago.messaging.model.ChannelSetting;
import com.garnelor.manjago.messaging.model.JourneyDetailTemplate;
import com.garnelor.manjago.messaging.model.JourneyTemplate;
import com.garnelor.manjago.messaging.model.LinkDetailTemplate;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.MediaDetailTemplate;
import com.garnelor.manjago.messaging.model.MediaTemplate;
import com.garnelor.manjago.messaging.model.PostMessage;

@Database(entities = {PostMessage.class,
        LinkTemplate.class,
        LinkDetailTemplate.class,
        MediaTemplate.class,
        MediaDetailTemplate.class,
        JourneyTemplate.class,
        JourneyDetailTemplate.class,
        ChannelSetting.class,
        ChannelBot.class},
        version = 8)
public abstract class MessageDB extends RoomDatabase {
    private static MessageDB INSTANCE;

    // After this, the next getInstance call builds a fresh database object.
    public static void resetInstance(){
        INSTANCE = null;
    }

    public abstract MessageDao getMessageDao();

    public static MessageDB getInstance(Context context) {
        // The context is used only on the call that builds the instance; later calls ignore it.
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context, MessageDB.class, "Message.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }

        return INSTANCE;
    }
}
