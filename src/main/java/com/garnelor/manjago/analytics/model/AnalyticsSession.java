/*
 * A session start or end marker, stored as a Room row and able to pass through a Parcel. id holds
 * the session id shared by a start and end pair. The primary key is timestamp, so the table can
 * hold many rows per session id but only one per millisecond.
 */
package com.garnelor.manjago.analytics.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AnalyticsSession implements Parcelable {
    @NonNull
    public String id;
    @PrimaryKey
    @NonNull
    public long timestamp;
    @NonNull
    public String state;

    public AnalyticsSession() {
    }

    /**
     * Reads id, state, then timestamp; this must match the write order in writeToParcel.
     */
    protected AnalyticsSession(Parcel in) {
        id = in.readString();
        state = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<AnalyticsSession> CREATOR = new Creator<AnalyticsSession>() {
        @Override
        public AnalyticsSession createFromParcel(Parcel in) {
            return new AnalyticsSession(in);
        }

        @Override
        public AnalyticsSession[] newArray(int size) {
            return new AnalyticsSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(state);
        dest.writeLong(timestamp);
    }
}
