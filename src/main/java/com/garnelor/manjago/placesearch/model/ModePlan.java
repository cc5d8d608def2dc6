/*
 * Parcelable holder for one travel mode's plan: the mode, a description, a summary of integer
 * counts by key, and the Plan itself. The constructor reads fields in exactly the order
 * writeToParcel writes them, which the Parcel format requires.
 */
package com.garnelor.manjago.placesearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Plan;

import java.util.HashMap;

public class ModePlan implements Parcelable {

    public String mode;
    public String desc;
    public HashMap<String, Integer> summary;
    public Plan plan;

    public ModePlan() {
    }

    protected ModePlan(Parcel in) {
        mode = in.readString();
        desc = in.readString();
        // readValue returns a raw HashMap, so the Integer type of the values is not checked on
        // read.
        summary = (HashMap) in.readValue(HashMap.class.getClassLoader());
        plan = (Plan) in.readValue(Plan.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode);
        dest.writeString(desc);
        // writeValue only accepts types Parcel knows, so summary's contents and plan must be types
        // Parcel can write, or a RuntimeException is thrown.
        dest.writeValue(summary);
        dest.writeValue(plan);
    }

    public static final Parcelable.Creator<ModePlan> CREATOR = new Parcelable.Creator<ModePlan>() {
        @Override
        public ModePlan createFromParcel(Parcel in) {
            return new ModePlan(in);
        }

        @Override
        public ModePlan[] newArray(int size) {
            return new ModePlan[size];
        }
    };
}
