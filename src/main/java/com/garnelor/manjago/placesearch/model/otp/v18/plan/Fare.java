/*
 * The fare of an itinerary: its total as an amount in cents with its currency.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * The fare's single field travels through a Parcel as one tagged value, so the reading constructor
 * and writeToParcel must keep the same order if fields are added.
 */
public class Fare implements Parcelable {

    @Key
    public RoleFare total;

    public Fare() {
    }

    protected Fare(Parcel in) {
        // writeValue stores a type tag before the value, so readValue rebuilds the same kind of
        // object, or null when total was null; RoleFare's class loader lets the class named in the
        // parcel be loaded.
        total = (RoleFare) in.readValue(RoleFare.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(total);
    }

    public static final Parcelable.Creator<Fare> CREATOR = new Parcelable.Creator<Fare>() {
        @Override
        public Fare createFromParcel(Parcel in) {
            return new Fare(in);
        }

        @Override
        public Fare[] newArray(int size) {
            return new Fare[size];
        }
    };
}
