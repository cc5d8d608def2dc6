/*
 * Links a journey leg to a route and one of its patterns by id, filled from JSON and carried as a
 * Parcelable of two strings.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class JourneyItineraryLegRoute implements Parcelable {
    @Key
    @Nullable
    public String patternId, routeId;

    public JourneyItineraryLegRoute() {

    }

    /**
     * Reads patternId then routeId, the same order writeToParcel uses; both may be null.
     */
    protected JourneyItineraryLegRoute(Parcel in) {
        patternId = in.readString();
        routeId = in.readString();
    }

    public static final Creator<JourneyItineraryLegRoute> CREATOR = new Creator<JourneyItineraryLegRoute>() {
        @Override
        public JourneyItineraryLegRoute createFromParcel(Parcel in) {
            return new JourneyItineraryLegRoute(in);
        }

        @Override
        public JourneyItineraryLegRoute[] newArray(int size) {
            return new JourneyItineraryLegRoute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patternId);
        dest.writeString(routeId);
    }
}
