/*
 * Parcelable holder for a trip plan's disruption count, its announcement count and an otp
 * Itinerary, parsed through Key fields. A parcel round trip writes and reads the two counts and
 * then the itinerary.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class ProfilePlan implements Parcelable {

    @Key
    @Nullable
    public int disruptions;

    @Key
    @Nullable
    public int announcements;

    @Key
    @Nullable
    public com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary itinerary;

    public ProfilePlan() {}

    public ProfilePlan(int disruptions, int announcements,
            com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary itinerary) {
        this.disruptions = disruptions;
        this.announcements = announcements;
        this.itinerary = itinerary;
    }

    /**
     * Must read in the same order writeToParcel writes: disruptions, announcements, then
     * itinerary; reordering either side swaps or garbles the counts.
     */
    protected ProfilePlan(Parcel in) {
        disruptions = in.readInt();
        announcements = in.readInt();
        // A null itinerary written by writeParcelable reads back as null.
        itinerary = in.readParcelable(
                com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary.class.getClassLoader());
    }

    public static final Creator<ProfilePlan> CREATOR = new Creator<ProfilePlan>() {
        @Override
        public ProfilePlan createFromParcel(Parcel in) {
            return new ProfilePlan(in);
        }

        @Override
        public ProfilePlan[] newArray(int size) {
            return new ProfilePlan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(disruptions);
        dest.writeInt(announcements);
        dest.writeParcelable(itinerary, flags);
    }
}
