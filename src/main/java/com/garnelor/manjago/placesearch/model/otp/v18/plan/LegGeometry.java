/*
 * Holds a leg's geometry as a points string, an optional length and a list of stop positions, and
 * copies them through an Android Parcel in a fixed field order.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class LegGeometry implements Parcelable {

    @Key
    public String points;
    @Key
    public Integer length;

    @Key
    public List<Integer> stopIndeces;

    public LegGeometry() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a leading 0 byte means length was
     * null, and any other byte means an int follows.
     */
    protected LegGeometry(Parcel in) {
        points = in.readString();
        if (in.readByte() == 0) {
            length = null;
        } else {
            length = in.readInt();
        }
        stopIndeces = new ArrayList<>();
        // Stop positions are boxed Integers, which Parcel stores with their own type tag, so no
        // class loader is passed.
        in.readList(stopIndeces, null);
    }

    public static final Creator<LegGeometry> CREATOR = new Creator<LegGeometry>() {
        @Override
        public LegGeometry createFromParcel(Parcel in) {
            return new LegGeometry(in);
        }

        @Override
        public LegGeometry[] newArray(int size) {
            return new LegGeometry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(points);
        if (length == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(length);
        }
        dest.writeList(stopIndeces);
    }
}
