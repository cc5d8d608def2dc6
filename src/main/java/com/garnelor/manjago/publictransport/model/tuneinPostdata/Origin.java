/*
 * Carries a trip origin as an address, a display name and a coordinate, mapped by @Key for
 * the Google HTTP client and passable between Android components as a Parcelable.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class Origin implements Parcelable {

    @Key
    @Nullable
    public String address;
    @Key
    @Nullable
    public String name;
    @Key
    @Nullable
    public LatLng latLng;


    public Origin() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected Origin(Parcel in) {
        address = in.readString();
        name = in.readString();
        // A null coordinate written by writeParcelable comes back as null here.
        latLng = in.readParcelable(LatLng.class.getClassLoader());
    }


    public static final Creator<Origin> CREATOR = new Creator<Origin>() {
        @Override
        public Origin createFromParcel(Parcel in) {
            return new Origin(in);
        }

        @Override
        public Origin[] newArray(int size) {
            return new Origin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeParcelable(latLng, flags);
    }
}
