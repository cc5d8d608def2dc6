/*
 * Describes one trip leg by city, sequence number, mode, the route patterns it may ride and its
 * stop IDs, and parcels the nullable integers behind a presence flag.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class TripLegs implements Parcelable {

    @Key
    @Nullable
    public Integer cityId;
    @Key
    @Nullable
    public Integer seqNo;
    @Key
    @Nullable
    public String mode;
    @Key
    @Nullable
    public List<TripPattern> tripPatterns;
    @Key
    @Nullable
    public List<String> stops;

    public TripLegs() {
    }

    protected TripLegs(Parcel in) {
        // Each boxed Integer is preceded by a flag byte: 0 means null and no int follows,
        // otherwise the int is read next. For cityId 5 the parcel holds 1 then 5; for null it
        // holds only 0.
        if (in.readByte() == 0) {
            cityId = null;
        } else {
            cityId = in.readInt();
        }
        if (in.readByte() == 0) {
            seqNo = null;
        } else {
            seqNo = in.readInt();
        }
        mode = in.readString();
        tripPatterns = in.createTypedArrayList(TripPattern.CREATOR);
        stops = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (cityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cityId);
        }
        if (seqNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(seqNo);
        }
        dest.writeString(mode);
        dest.writeTypedList(tripPatterns);
        // Stops go last as a string list, matching createStringArrayList in the constructor.
        dest.writeStringList(stops);
    }

    /**
     * TripItinerary passes this creator to createTypedArrayList to rebuild its leg list.
     */
    public static final Creator<TripLegs> CREATOR = new Creator<TripLegs>() {
        @Override
        public TripLegs createFromParcel(Parcel in) {
            return new TripLegs(in);
        }

        @Override
        public TripLegs[] newArray(int size) {
            return new TripLegs[size];
        }
    };

}
