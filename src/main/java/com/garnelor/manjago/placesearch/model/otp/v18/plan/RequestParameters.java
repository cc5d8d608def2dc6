/*
 * Carries the parameters echoed back with a trip-plan reply and copies them through an Android
 * Parcel.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * Every value, including date, speed, distance and flag settings, stays a string exactly as
 * received; nothing is parsed here.
 */
public class RequestParameters implements Parcelable {

    @Key
    public String date;
    @Key
    public String mode;
    @Key
    public String arriveBy;
    @Key
    public String walkSpeed;
    @Key
    public String showIntermediateStops;
    @Key
    public String fromPlace;
    @Key
    public String toPlace;
    @Key
    public String time;
    @Key
    public String maxWalkDistance;

    public RequestParameters() {
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them; Parcel string writes
     * carry nulls, so absent values come back as null.
     */
    protected RequestParameters(Parcel in) {
        date = in.readString();
        mode = in.readString();
        arriveBy = in.readString();
        walkSpeed = in.readString();
        showIntermediateStops = in.readString();
        fromPlace = in.readString();
        toPlace = in.readString();
        time = in.readString();
        maxWalkDistance = in.readString();
    }

    public static final Creator<RequestParameters> CREATOR = new Creator<RequestParameters>() {
        @Override
        public RequestParameters createFromParcel(Parcel in) {
            return new RequestParameters(in);
        }

        @Override
        public RequestParameters[] newArray(int size) {
            return new RequestParameters[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor, because strings are read back by
     * position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(mode);
        dest.writeString(arriveBy);
        dest.writeString(walkSpeed);
        dest.writeString(showIntermediateStops);
        dest.writeString(fromPlace);
        dest.writeString(toPlace);
        dest.writeString(time);
        dest.writeString(maxWalkDistance);
    }
}
