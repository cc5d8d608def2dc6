/*
 * Defines a named, numbered rectangular area given by upper and lower latitude and longitude
 * bounds. It is mapped from JSON by Gson and parcelled field by field. BusStop extends it, and its
 * Parcel layout is the base that BusStop appends to. Nothing here checks that the upper bounds are
 * above the lower ones.
 */
package com.belbebex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Zone implements Parcelable {
    @SerializedName("id")
    public final int id;

    @SerializedName("name")
    public final String name;

    @SerializedName("upperLatitude")
    public final float upperLatitude;

    @SerializedName("lowerLatitude")
    public final float lowerLatitude;

    @SerializedName("upperLongitude")
    public final float upperLongitude;

    @SerializedName("lowerLongitude")
    public final float lowerLongitude;

    /**
     * Constructor
     *
     * @param id             ID identification number.
     * @param name           Name of the zone.
     * @param upperLatitude  Upper latitude.
     * @param lowerLatitude  Lower latitude.
     * @param upperLongitude Upper longitude.
     * @param lowerLongitude Lower Longitude.
     */
    public Zone(int id, String name, float upperLatitude, float lowerLatitude, float upperLongitude, float lowerLongitude) {
        this.id = id;
        this.name = name;
        this.upperLatitude = upperLatitude;
        this.lowerLatitude = lowerLatitude;
        this.upperLongitude = upperLongitude;
        this.lowerLongitude = lowerLongitude;
    }

    /**
     * The read order (id, name, upper latitude, lower latitude, upper longitude, lower longitude)
     * must match writeToParcel, because subclasses continue reading right after the last float.
     */
    public Zone(@NonNull Parcel in) {
        this.id = in.readInt();
        // A name written as null comes back as null here.
        this.name = in.readString();
        this.upperLatitude = in.readFloat();
        this.lowerLatitude = in.readFloat();
        this.upperLongitude = in.readFloat();
        this.lowerLongitude = in.readFloat();
    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        @Override
        @NonNull
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        @NonNull
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    public int getId() {
        return this.id;
    }

    public float getLowerLatitude() {
        return this.lowerLatitude;
    }

    public float getLowerLongitude() {
        return this.lowerLongitude;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getUpperLatitude() {
        return this.upperLatitude;
    }

    public float getUpperLongitude() {
        return this.upperLongitude;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Bounds are written upper before lower, which differs from the lower-first order in
        // BusStop's frame and JSON.
        dest.writeFloat(this.upperLatitude);
        dest.writeFloat(this.lowerLatitude);
        dest.writeFloat(this.upperLongitude);
        dest.writeFloat(this.lowerLongitude);
    }
}
