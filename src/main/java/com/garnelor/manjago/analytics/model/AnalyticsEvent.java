/*
 * One analytics event as a Room row: the screen it happened on, its name and when. Its
 * parameters travel beside it in eventData and are stored as AnalyticsParam rows that point back
 * through eventId.
 */
package com.garnelor.manjago.analytics.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

@Entity(indices = {@Index(value = {"id"}, unique = true)})
public class AnalyticsEvent {
    @NonNull
    @PrimaryKey
    public String id;
    public String screen;
    public String event;
    public long timestamp;
    @Ignore
    public ArrayList<AnalyticsParam> eventData = new ArrayList<>();

    public AnalyticsEvent() {
    }
}
