/*
 * Wraps a list of Leg objects so a whole route can travel as one Parcelable, written as a presence
 * byte followed by the list.
 */
package com.garnelor.hugo.user.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Legs implements Parcelable {
    public ArrayList<Leg> legs = new ArrayList<>();

    public Legs() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.legs == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.legs);
        }
    }

    protected Legs(Parcel in) {
        // Byte 1 rebuilds the list using Leg's class loader. Any other value leaves legs null, so
        // a null list comes back as null.
        if (in.readByte() == 1) {
            this.legs = new ArrayList();
            in.readList(this.legs, Leg.class.getClassLoader());
        } else {
            this.legs = null;
        }
    }

    public static final Parcelable.Creator<Legs> CREATOR = new Parcelable.Creator<Legs>() {
        @Override
        public Legs createFromParcel(Parcel source) {
            return new Legs(source);
        }

        @Override
        public Legs[] newArray(int size) {
            return new Legs[size];
        }
    };
}
