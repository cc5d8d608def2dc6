/*
 * Extra information the planner attaches to a stop, such as a station exit: its type, the
 * action and code that name it, its coordinates and whether it is open.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Extra implements Parcelable {

    @Key
    public String type;
    @Key
    public String action;
    @Key
    public String code;
    @Key
    public Double lat;
    @Key
    public Double lng;
    @Key
    public boolean active;

    public Extra() {
    }

    protected Extra(Parcel in) {
        type = in.readString();
        action = in.readString();
        code = in.readString();
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        active = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(action);
        dest.writeString(code);
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    public static final Parcelable.Creator<Extra> CREATOR = new Parcelable.Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel in) {
            return new Extra(in);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };
}
