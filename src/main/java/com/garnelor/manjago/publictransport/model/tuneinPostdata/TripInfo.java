/*
 * Bundles a trip's start and end times with its origin, destination and itinerary so the whole
 * trip can be mapped by @Key and parcelled as one object. Both parcel methods handle the fields in
 * one fixed order, and each nested object goes through its own Parcelable code.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class TripInfo implements Parcelable {

    @Key
    @Nullable
    public long tripStartTime;
    @Key
    @Nullable
    public long tripEndTime;
    @Key
    @Nullable
    public Origin origin;
    @Key
    @Nullable
    public Dest dest;
    @Key
    @Nullable
    public TripItinerary tripItinerary;

    public TripInfo() {
    }

    protected TripInfo(Parcel in) {
        // The times are primitive longs, so an unset time is parcelled and restored as 0, never
        // null.
        tripStartTime = in.readLong();
        tripEndTime = in.readLong();
        origin = in.readParcelable(Origin.class.getClassLoader());
        dest = in.readParcelable(Dest.class.getClassLoader());
        tripItinerary = in.readParcelable(TripItinerary.class.getClassLoader());

    }


    public static final Creator<TripInfo> CREATOR = new Creator<TripInfo>() {
        @Override
        public TripInfo createFromParcel(Parcel in) {
            return new TripInfo(in);
        }

        @Override
        public TripInfo[] newArray(int size) {
            return new TripInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tripStartTime);
        dest.writeLong(tripEndTime);
        dest.writeParcelable(origin, flags);
        // The parameter named dest shadows the field, so this.dest is needed to write the
        // destination.
        dest.writeParcelable(this.dest, flags);
        dest.writeParcelable(tripItinerary, flags);

    }
}
