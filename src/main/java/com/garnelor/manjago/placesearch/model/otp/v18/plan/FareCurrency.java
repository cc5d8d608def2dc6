/*
 * Currency details of a fare, bound from JSON by @Key and passed between Android components as a
 * Parcelable. The strings are written directly, and the nullable digit count sits behind a
 * presence byte. The Parcel constructor reads everything in the same order writeToParcel writes
 * it.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class FareCurrency implements Parcelable {

    @Key
    public String symbol;

    @Key
    public String currency;

    @Key
    public Integer defaultFractionDigits;

    @Key
    public String currencyCode;

    public FareCurrency() {

    }

    protected FareCurrency(Parcel in) {
        symbol = in.readString();
        currency = in.readString();
        if (in.readByte() == 0x00) {
            defaultFractionDigits = null;
        } else {
            defaultFractionDigits = in.readInt();
        }
        currencyCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeString(currency);
        // A null count writes only 0x00; a value such as 2 writes 0x01 and then the int 2, which
        // the constructor restores after checking the byte.
        if (defaultFractionDigits == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(defaultFractionDigits);
        }
        dest.writeString(currencyCode);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FareCurrency> CREATOR = new Parcelable.Creator<FareCurrency>() {
        @Override
        public FareCurrency createFromParcel(Parcel in) {
            return new FareCurrency(in);
        }

        @Override
        public FareCurrency[] newArray(int size) {
            return new FareCurrency[size];
        }
    };
}
