/*
 * The planner's answer for one query: where it goes from and to, and the itineraries it found.
 * Copied through an Android Parcel inside a ModePlan.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class Plan implements Parcelable {

    @Key
    public Location from;
    @Key
    public Location to;
    @Key
    public List<Itinerary> itineraries;

    public Plan() {
    }

    protected Plan(Parcel in) {
        // from and to are read as tagged values in the order writeToParcel writes them; reordering
        // either side shifts every later read.
        from = (Location) in.readValue(Location.class.getClassLoader());
        to = (Location) in.readValue(Location.class.getClassLoader());
        // The flag byte keeps a null list apart from an empty one: null writes 0x00 and
        // itineraries stays null here, while an empty list writes 0x01 and comes back as an empty
        // ArrayList.
        if (in.readByte() == 0x01) {
            itineraries = new ArrayList<>();
            // readList appends into the list it is given, so the list has to exist first;
            // Itinerary's class loader lets each element be rebuilt.
            in.readList(itineraries, Itinerary.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(from);
        dest.writeValue(to);
        if (itineraries == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(itineraries);
        }
    }

    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
