/*
 * Holds a stop pattern's id, description and route id, filled from JSON through the @Key fields
 * and passed between Android components as a Parcelable whose layout is three strings in a fixed
 * order.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class ActionStopPatern implements Parcelable {
    @Key
    @Nullable
    public String id, desc, routeId;

    public ActionStopPatern() {

    }

    /**
     * Reads id, desc and routeId in exactly the order writeToParcel wrote them; swapping either
     * side would silently put values into the wrong fields.
     */
    protected ActionStopPatern(Parcel in) {
        id = in.readString();
        desc = in.readString();
        routeId = in.readString();
    }

    public static final Creator<ActionStopPatern> CREATOR = new Creator<ActionStopPatern>() {
        @Override
        public ActionStopPatern createFromParcel(Parcel in) {
            return new ActionStopPatern(in);
        }

        @Override
        public ActionStopPatern[] newArray(int size) {
            return new ActionStopPatern[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeString(routeId);
    }
}
