/*
 * A key/value parameter attached to an analytics event, stored as a Room table and able to pass
 * through a Parcel. Each row points to its parent AnalyticsEvent through eventId, and the foreign
 * key makes updates and deletes of the parent cascade to its parameters. eventId is indexed so
 * lookups by parent need not scan the whole table.
 */
package com.garnelor.manjago.analytics.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        foreignKeys = @ForeignKey(
                entity = AnalyticsEvent.class,
                parentColumns = "id",
                childColumns = "eventId",
                onUpdate = ForeignKey.CASCADE,
                onDelete = ForeignKey.CASCADE),
        indices = {@Index(value = {"eventId"})}
)
public class AnalyticsParam implements Parcelable {
    // Room does not generate this key, so a non-null id must be set before insert.
    @NonNull
    @PrimaryKey
    public String id;
    @NonNull
    public String eventId;
    @NonNull
    public String key;
    @NonNull
    public String value;


    public AnalyticsParam() {
    }

    // Reads id, eventId, key, then value, the same order writeToParcel writes them. Changing one
    // order without the other swaps field values.
    protected AnalyticsParam(Parcel in) {
        id = in.readString();
        eventId = in.readString();
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<AnalyticsParam> CREATOR = new Creator<AnalyticsParam>() {
        @Override
        public AnalyticsParam createFromParcel(Parcel in) {
            return new AnalyticsParam(in);
        }

        @Override
        public AnalyticsParam[] newArray(int size) {
            return new AnalyticsParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(eventId);
        dest.writeString(key);
        dest.writeString(value);
    }
}
