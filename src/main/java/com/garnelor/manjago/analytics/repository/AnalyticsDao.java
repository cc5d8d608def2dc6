/*
 * Declares the Room queries over the analytics tables: single-row inserts for sessions, events and
 * params, ordered list reads of each table as RxJava Flowables, and time-based deletes for
 * sessions and events.
 */
package com.garnelor.manjago.analytics.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface AnalyticsDao {

    /**
     * Returns the new row id; the implementing insert aborts on a key conflict, such as a repeated
     * session timestamp.
     */
    @Insert
    long insertSession(AnalyticsSession analyticsSession);

    @Insert
    long insertEvent(AnalyticsEvent analyticsEvent);

    @Insert
    long insertParam(AnalyticsParam analyticsParam);

    @Query("SELECT * FROM AnalyticsSession ORDER BY timestamp")
    Flowable<List<AnalyticsSession>> getSessions();

    @Query("SELECT * FROM AnalyticsEvent ORDER BY timestamp")
    Flowable<List<AnalyticsEvent>> getEvents();

    @Query("SELECT * FROM AnalyticsParam ORDER BY eventId")
    Flowable<List<AnalyticsParam>> getParams();

    /**
     * Removes rows strictly older than time and returns how many were removed; a row whose
     * timestamp equals time stays.
     */
    @Query("DELETE FROM AnalyticsSession where timestamp < :time")
    int deleteSessionsBefore(Long time);

    @Query("DELETE FROM AnalyticsEvent where timestamp < :time")
    int deleteEventsBefore(Long time);
}
