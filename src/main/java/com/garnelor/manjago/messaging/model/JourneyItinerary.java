/*
 * Wraps the legs of a journey so the whole itinerary can be filled from JSON and sent as one
 * Parcelable. Each leg is written and rebuilt through JourneyItineraryLegs' own parcel methods.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class JourneyItinerary implements Parcelable {
    public JourneyItinerary() {

    }

    /**
     * createTypedArrayList calls JourneyItineraryLegs.CREATOR for each element that writeTypedList
     * stored; a list written as null comes back as null.
     */
    protected JourneyItinerary(Parcel in) {
        legs = in.createTypedArrayList(JourneyItineraryLegs.CREATOR);
    }

    public static final Creator<JourneyItinerary> CREATOR = new Creator<JourneyItinerary>() {
        @Override
        public JourneyItinerary createFromParcel(Parcel in) {
            return new JourneyItinerary(in);
        }

        @Override
        public JourneyItinerary[] newArray(int size) {
            return new JourneyItinerary[size];
        }
    };

    @Key
    @Nullable
    public ArrayList<JourneyItineraryLegs> legs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(legs);
    }
}
