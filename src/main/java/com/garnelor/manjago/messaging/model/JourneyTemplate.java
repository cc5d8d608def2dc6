/*
 * Room entity and Parcelable for one past journey of a message: places, times, route, distance
 * and thumbnail. Rows are keyed by message id with start and end times.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;

import com.google.api.client.util.Key;
import com.garnelor.manjago.messaging.api.model.Thumbnail;

/**
 * The key is messageId with startTime and endTime, so one message can hold several journeys as
 * long as their time pairs differ; a second row with the same three values is a key conflict.
 */
@Entity(primaryKeys = {"messageId", "startTime", "endTime"})
public class JourneyTemplate implements Parcelable {
    @Key
    @NonNull
    public String messageId = "";
    // The Origin prefix on Place's address and its embedded Location's latitude and longitude
    // gives the Originaddress, Originlatitude and Originlongitude columns; destination gives
    // destinationaddress and the rest in the same way.
    @Key
    @Embedded(prefix = "Origin")
    public Place origin;
    @Key
    @Embedded(prefix = "destination")
    public Place destination;
    // A boxed Long kept non-null with a 0 default because it is part of the primary key;
    // writeToParcel unboxes it, so a null would throw there.
    @Key
    @NonNull
    public Long startTime = 0L;
    @Key
    @NonNull
    public Long endTime = 0L;
    @Key
    public String polyline;
    @Key
    public String type;
    @Key
    public Integer distance;
    @Key
    public Integer travelTime;
    // Embedded without a prefix, so the Thumbnail columns keep their own names: thumbnailUrl,
    // width and height in the table.
    @Key
    @Embedded
    public Thumbnail thumbnail;
    @Key
    public String fallbackUrl;

    public JourneyTemplate() {
    }

    // Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
    // needs the same change in both.
    protected JourneyTemplate(Parcel in) {
        messageId = in.readString();
        origin = in.readParcelable(Place.class.getClassLoader());
        destination = in.readParcelable(Place.class.getClassLoader());
        startTime = in.readLong();
        endTime = in.readLong();
        polyline = in.readString();
        type = in.readString();
        // readValue pairs with writeValue, so a null distance or travelTime survives the round
        // trip.
        distance = (Integer) in.readValue(Integer.class.getClassLoader());
        travelTime = (Integer) in.readValue(Integer.class.getClassLoader());
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        fallbackUrl = in.readString();
    }

    public static final Creator<JourneyTemplate> CREATOR = new Creator<JourneyTemplate>() {
        @Override
        public JourneyTemplate createFromParcel(Parcel in) {
            return new JourneyTemplate(in);
        }

        @Override
        public JourneyTemplate[] newArray(int size) {
            return new JourneyTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(polyline);
        dest.writeString(type);
        dest.writeValue(distance);
        dest.writeValue(travelTime);
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(fallbackUrl);
    }
}
