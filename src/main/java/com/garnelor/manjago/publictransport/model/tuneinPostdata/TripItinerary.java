/*
 * Holds a travel mode and the ordered legs of a trip, parcelling the legs as a typed list whose
 * order is kept.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class TripItinerary implements Parcelable {

    @Key
    @Nullable
    public String mode;
    @Key
    @Nullable
    public List<TripLegs> tripLegs;

    public TripItinerary() {
    }

    protected TripItinerary(Parcel in) {
        mode = in.readString();
        // TripLegs.CREATOR rebuilds each leg; a null list written by writeTypedList is read back
        // as null rather than as an empty list.
        tripLegs = in.createTypedArrayList(TripLegs.CREATOR);
    }


    public static final Creator<TripItinerary> CREATOR = new Creator<TripItinerary>() {
        @Override
        public TripItinerary createFromParcel(Parcel in) {
            return new TripItinerary(in);
        }

        @Override
        public TripItinerary[] newArray(int size) {
            return new TripItinerary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode);
        // Must stay after mode, matching the read order in the constructor.
        dest.writeTypedList(tripLegs);
    }
}
