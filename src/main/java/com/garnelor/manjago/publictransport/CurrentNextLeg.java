/*
 * Pairs the current leg and the next leg of a trip with their indexes, so they can pass between
 * Android components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.garnelor.manjago.publictransport;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg;

public class CurrentNextLeg implements Parcelable {
    public int currentLegIndex;
    public Leg currentLeg;
    public int nextLegIndex;
    public Leg nextLeg;

    public CurrentNextLeg() {
    }

    protected CurrentNextLeg(Parcel in) {
        currentLegIndex = in.readInt();
        // The Leg class loader is passed so the nested Parcelable can be recreated.
        currentLeg = in.readParcelable(Leg.class.getClassLoader());
        nextLegIndex = in.readInt();
        nextLeg = in.readParcelable(Leg.class.getClassLoader());
    }

    public static final Creator<CurrentNextLeg> CREATOR = new Creator<CurrentNextLeg>() {
        @Override
        public CurrentNextLeg createFromParcel(Parcel in) {
            return new CurrentNextLeg(in);
        }

        @Override
        public CurrentNextLeg[] newArray(int size) {
            return new CurrentNextLeg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentLegIndex);
        dest.writeParcelable(currentLeg,flags);
        dest.writeInt(nextLegIndex);
        dest.writeParcelable(nextLeg,flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this==o) return true;
        if (!(o instanceof CurrentNextLeg)) return false;
        CurrentNextLeg leg = (CurrentNextLeg)o;
        // Equality compares only the two indexes and ignores the Leg objects.
        if (this.currentLegIndex != leg.currentLegIndex) return false;
        if (this.nextLegIndex != leg.nextLegIndex) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Equal objects always share this constant hash, so it stays consistent with equals, but
        // every instance lands in the same hash bucket.
        return 0;
    }
}
