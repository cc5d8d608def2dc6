/*
 * Room data access for ChannelSetting rows, plus an insert for ChannelBot rows, with Room
 * generating the implementation. Reads return Flowables, which Room re-runs and re-emits when the
 * queried table changes, so counts and lists stay current. Writes are blocking calls that run on
 * the caller's thread.
 */
package com.garnelor.manjago.messaging.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnelor.manjago.messaging.model.ChannelBot;
import com.garnelor.manjago.messaging.model.ChannelSetting;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ChannelDao {

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelSetting(ChannelSetting channelSetting);

    @Query("SELECT * FROM ChannelSetting")
    Flowable<List<ChannelSetting>> getAllChannelSettings();

    @Query("SELECT * FROM ChannelSetting WHERE channelId == :channelId")
    Flowable<ChannelSetting> getChannelSetting(String channelId);

    @Query("DELETE FROM ChannelSetting")
    void deleteAllChannelSettings();

    /**
     * Emits 0 both when the channel has no row and when its row is not tuned.
     */
    @Query("SELECT COUNT(*) FROM ChannelSetting WHERE tuned = 1 AND channelId == :channelId")
    Flowable<Integer> countTunedChannel(String channelId);

    @Query("UPDATE ChannelSetting SET tuned = :tuned  WHERE channelId == :channelId")
    void updateTuned(String channelId, boolean tuned);

    @Query("SELECT COUNT(*) FROM ChannelSetting WHERE tuned == :tuneIn")
    Flowable<Integer> countByTuned(boolean tuneIn);

    @Query("SELECT * FROM ChannelSetting WHERE tuned == :tuneIn")
    Flowable<List<ChannelSetting>> getChannelSettingsByTuned(boolean tuneIn);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelBot(ChannelBot channelBot);

}
