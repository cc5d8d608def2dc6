/*
 * Wraps a single Fare under a @Key field and carries it through a Parcel with writeValue and
 * readValue, which bring a null fare back as null.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class FareWrapper implements Parcelable {

    @Key
    public Fare fare;

    public FareWrapper() {

    }

    /**
     * Passing Fare's class loader lets readValue find the Fare type when it rebuilds the object.
     */
    protected FareWrapper(Parcel in) {
        fare = (Fare) in.readValue(Fare.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(fare);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FareWrapper> CREATOR = new Parcelable.Creator<FareWrapper>() {
        @Override
        public FareWrapper createFromParcel(Parcel in) {
            return new FareWrapper(in);
        }

        @Override
        public FareWrapper[] newArray(int size) {
            return new FareWrapper[size];
        }
    };
}
