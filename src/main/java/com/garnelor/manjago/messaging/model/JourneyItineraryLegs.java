/*
 * Describes one leg of a journey, filled from JSON and flattened into a Parcel, so it can travel
 * inside a JourneyItinerary. A leg has a city, a mode, a list of routes, start and end places and
 * stops, and the coordinates of both stops. The read constructor and writeToParcel must walk the
 * fields in the same order.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class JourneyItineraryLegs implements Parcelable{
    @Key
    @Nullable
    public int cityId;
    @Key
    @Nullable
    public String mode;
    @Key
    @Nullable
    public ArrayList<JourneyItineraryLegRoute> routes;

    @Key
    @Nullable
    public String fromPlace, toPlace, fromStop,toStop;

    /**
     * These are primitives, so a missing JSON key leaves them at 0.0 rather than null; cityId
     * likewise stays 0.
     */
    @Key
    @Nullable
    public double fromStopLat, fromStopLng, toStopLat, toStopLng;

    public JourneyItineraryLegs() {

    }

    /**
     * Reads cityId, mode, routes, the four place and stop strings, and then the four coordinates,
     * mirroring writeToParcel; any reordering would shift every later value.
     */
    protected JourneyItineraryLegs(Parcel in) {
        cityId = in.readInt();
        mode = in.readString();
        // Each route is rebuilt through JourneyItineraryLegRoute.CREATOR from the typed list
        // written below; a null list stays null.
        routes = in.createTypedArrayList(JourneyItineraryLegRoute.CREATOR);
        fromPlace=in.readString();
        toPlace=in.readString();
        fromStop=in.readString();
        toStop=in.readString();
        fromStopLat = in.readDouble();
        fromStopLng = in.readDouble();
        toStopLat = in.readDouble();
        toStopLng = in.readDouble();
    }

    public static final Creator<JourneyItineraryLegs> CREATOR = new Creator<JourneyItineraryLegs>() {
        @Override
        public JourneyItineraryLegs createFromParcel(Parcel in) {
            return new JourneyItineraryLegs(in);
        }

        @Override
        public JourneyItineraryLegs[] newArray(int size) {
            return new JourneyItineraryLegs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeString(mode);
        dest.writeTypedList(routes);
        dest.writeString(fromPlace);
        dest.writeString(toPlace);
        dest.writeString(fromStop);
        dest.writeString(toStop);
        dest.writeDouble(fromStopLat);
        dest.writeDouble(fromStopLng);
        dest.writeDouble(toStopLat);
        dest.writeDouble(toStopLng);
    }
}
