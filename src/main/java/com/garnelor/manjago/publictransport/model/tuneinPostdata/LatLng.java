/*
 * A coordinate in a tune-in request, mapped by @Key for the Google HTTP client and passable
 * between Android components as a Parcelable.
 */
package com.garnelor.manjago.publictransport.model.tuneinPostdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class LatLng implements Parcelable {

    @Key
    public double lat;
    @Key
    public double lng;

    public LatLng() {
    }

    protected LatLng(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
