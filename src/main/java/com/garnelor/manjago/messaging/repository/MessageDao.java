/*
 * Room data access for PostMessage rows and their link, media and journey templates, where each
 * template table is linked to its post by messageId. Saves use REPLACE, so writing a row with an
 * existing key overwrites it. Single-message and per-message template reads use Maybe, while list
 * and channel reads use Flowable, which Room re-emits whenever the queried table changes. Each
 * bulk delete clears one table, so wiping a message together with its templates takes several
 * calls. Two ChannelSetting operations from ChannelDao are repeated here.
 */
package com.garnelor.manjago.messaging.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnelor.manjago.messaging.model.ChannelSetting;
import com.garnelor.manjago.messaging.model.JourneyDetailTemplate;
import com.garnelor.manjago.messaging.model.JourneyTemplate;
import com.garnelor.manjago.messaging.model.LinkDetailTemplate;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.MediaDetailTemplate;
import com.garnelor.manjago.messaging.model.MediaTemplate;
import com.garnelor.manjago.messaging.model.PostMessage;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPostMessage(PostMessage postMessage);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLinkTemplate(LinkTemplate linkTemplate);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLinkDetailTemplate(LinkDetailTemplate linkDetailTemplate);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMediaTemplate(MediaTemplate mediaTemplate);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMediaDetailTemplate(MediaDetailTemplate mediaDetailTemplate);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertJourneyTemplate(JourneyTemplate journeyTemplate);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertJourneyDetailTemplate(JourneyDetailTemplate journeyDetailTemplate);

    /**
     * Completes without a value when no PostMessage has this id, as Room does for Maybe queries
     * that find no row.
     */
    @Query("SELECT * FROM PostMessage WHERE id == :messageId")
    Maybe<PostMessage> getPostMessage(String messageId);

    /**
     * Ascending createDate, so this returns the oldest pageLimit messages; getRecentPostMessages
     * is the newest-first counterpart.
     */
    @Query("SELECT * FROM PostMessage ORDER BY createDate LIMIT :pageLimit ")
    Flowable<List<PostMessage>> getPagedPostMessages(int pageLimit);

    @Query("SELECT * FROM PostMessage  ORDER BY createDate DESC LIMIT :pageLimit ")
    Flowable<List<PostMessage>> getRecentPostMessages(int pageLimit);

    /**
     * The bound is inclusive and the order ascending: with createDates 10, 20 and 30, before 25
     * and pageLimit 1, the result is the row at 10, not 20.
     */
    @Query("SELECT * FROM PostMessage WHERE createDate <= :before  ORDER BY createDate LIMIT :pageLimit")
    Flowable<List<PostMessage>> getPostMessagesBefore(long before, int pageLimit);

    /**
     * Rows with a null channelId appear in every channel's results;
     * MessageLocalDataSource.getLatestMessage calls this with a limit of 1.
     */
    @Query("SELECT * FROM PostMessage WHERE channelId == :channelId OR channelId IS NULL ORDER BY createDate DESC LIMIT :pageLimit ")
    Flowable<List<PostMessage>> getChannelPostMessages(String channelId, int pageLimit);

    @Query("SELECT * FROM LinkTemplate WHERE messageId == :messageId ")
    Maybe<List<LinkTemplate>> getLinkTemplatesByMessage(String messageId);

    @Query("SELECT * FROM MediaTemplate WHERE messageId == :messageId ")
    Maybe<List<MediaTemplate>> getMediaTemplatesByMessage(String messageId);

    @Query("SELECT * FROM JourneyTemplate WHERE messageId == :messageId ")
    Maybe<List<JourneyTemplate>> getJourneyTemplatesByMessage(String messageId);

    @Query("SELECT * FROM LinkDetailTemplate WHERE messageId == :messageId ")
    Maybe<List<LinkDetailTemplate>> getLinkDetailTemplatesByMessage(String messageId);

    @Query("SELECT * FROM MediaDetailTemplate WHERE messageId == :messageId ")
    Maybe<List<MediaDetailTemplate>> getMediaDetailTemplatesByMessage(String messageId);

    @Query("SELECT * FROM JourneyDetailTemplate WHERE messageId == :messageId ")
    Maybe<List<JourneyDetailTemplate>> getJourneyDetailTemplatesByMessage(String messageId);

    /**
     * Clears only PostMessage; template rows keep their messageId values.
     */
    @Query("DELETE FROM PostMessage")
    void deleteAllPostMessages();

    @Query("DELETE FROM LinkTemplate")
    void deleteAllLinkTemplates();

    @Query("DELETE FROM MediaTemplate")
    void deleteAllMediaTemplates();

    @Query("DELETE FROM JourneyTemplate")
    void deleteAllJourneyTemplates();

    @Query("DELETE FROM LinkDetailTemplate")
    void deleteAllLinkDetailTemplates();

    @Query("DELETE FROM MediaDetailTemplate")
    void deleteAllMediaDetailTemplates();

    @Query("DELETE FROM JourneyDetailTemplate")
    void deleteAllJourneyDetailTemplates();

    /**
     * Rows are matched by their channelId column against the value passed as channelId.
     */
    @Query("UPDATE ChannelSetting SET tuned = :tuneIn WHERE channelId == :channelId")
    void updateChannelTuned(String channelId, boolean tuneIn);

    @Query("SELECT * FROM ChannelSetting WHERE channelId == :channelId")
    Flowable<ChannelSetting> getChannelSetting(String channelId);

    @Query("DELETE FROM ChannelSetting")
    void deleteAllChannelSettings();

    /**
     * Feeds starMessage, which rewrites the matched rows through insertLinkTemplate.
     */
    @Query("SELECT * FROM LinkTemplate WHERE prefId == :prefId ")
    Flowable<List<LinkTemplate>> getLinkTemplatesByPref(String prefId);
}
