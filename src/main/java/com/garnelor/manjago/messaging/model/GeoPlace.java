/*
 * Holds a named place with an address and a GeoLatLng position, filled from JSON and carried as a
 * Parcelable. The parcel layout is the nested latLng followed by the address and name strings.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class GeoPlace implements Parcelable {
    @Key
    @Nullable
    public String name, address;
    @Key
    @Nullable
    public GeoLatLng latLng;

    public GeoPlace() {

    }

    /**
     * Reads latLng, then address, then name, matching writeToParcel. GeoLatLng's class loader lets
     * readParcelable build the nested object, and it yields null if null was written.
     */
    protected GeoPlace(Parcel in) {
        this.latLng = in.readParcelable(GeoLatLng.class.getClassLoader());
        this.address = in.readString();
        this.name = in.readString();
    }

    public static final Creator<GeoPlace> CREATOR = new Creator<GeoPlace>() {
        @Override
        public GeoPlace createFromParcel(Parcel in) {
            return new GeoPlace(in);
        }

        @Override
        public GeoPlace[] newArray(int size) {
            return new GeoPlace[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.latLng, i);
        parcel.writeString(this.address);
        parcel.writeString(this.name);
    }
}
