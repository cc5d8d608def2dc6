/*
 * Stop kinds that travel through a Parcel as their ordinal alone.
 */
package com.garnelor.manjago.placesearch.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum TransportStopType implements Parcelable {
    SUBWAY,
    TRAM,
    BUS,
    LRT,
    STOP;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes what existing
        // parcels decode to; for example, BUS is written as 2.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<TransportStopType> CREATOR = new Parcelable.Creator<TransportStopType>() {
        @Override
        public TransportStopType createFromParcel(Parcel in) {
            // Reads the int back and indexes values(). A value outside 0..4 throws
            // ArrayIndexOutOfBoundsException.
            return TransportStopType.values()[in.readInt()];
        }

        @Override
        public TransportStopType[] newArray(int size) {
            return new TransportStopType[size];
        }
    };
}
