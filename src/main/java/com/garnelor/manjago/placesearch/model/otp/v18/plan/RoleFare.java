/*
 * Pairs a fare amount in cents with its currency and copies both through an Android Parcel.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class RoleFare implements Parcelable {

    @Key
    public Integer cents;
    @Key
    public FareCurrency currency;

    public RoleFare() {
    }

    /**
     * A 0 byte means cents was null; otherwise an int follows, matching writeToParcel.
     */
    protected RoleFare(Parcel in) {
        if (in.readByte() == 0) {
            cents = null;
        } else {
            cents = in.readInt();
        }
        // readValue relies on the type tag that writeValue stored and uses the FareCurrency class
        // loader to recreate the object.
        currency = (FareCurrency) in.readValue(FareCurrency.class.getClassLoader());
    }

    public static final Creator<RoleFare> CREATOR = new Creator<RoleFare>() {
        @Override
        public RoleFare createFromParcel(Parcel in) {
            return new RoleFare(in);
        }

        @Override
        public RoleFare[] newArray(int size) {
            return new RoleFare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (cents == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cents);
        }
        // The currency is written last, so it must also stay last in the constructor.
        dest.writeValue(currency);
    }
}
