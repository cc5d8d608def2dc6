/*
 * Names the route and pattern a trip leg can ride, as two strings mapped by @Key and parcelled in
 * route-then-pattern order.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class TripPattern implements Parcelable {

    @Key
    @Nullable
    public String routeId;
    @Key
    @Nullable
    public String patternId;

    public TripPattern() {
    }

    /**
     * Must read routeId before patternId, the same order writeToParcel uses.
     */
    protected TripPattern(Parcel in) {
        routeId = in.readString();
        patternId = in.readString();
    }


    /**
     * Used by TripLegs through createTypedArrayList to rebuild its tripPatterns list.
     */
    public static final Creator<TripPattern> CREATOR = new Creator<TripPattern>() {
        @Override
        public TripPattern createFromParcel(Parcel in) {
            return new TripPattern(in);
        }

        @Override
        public TripPattern[] newArray(int size) {
            return new TripPattern[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routeId);
        dest.writeString(patternId);
    }
}
