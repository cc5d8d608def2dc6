/*
 * Describes one route serving a stop, including its names, mode, colour, agency and display mode,
 * filled from JSON by key and carried across components as a Parcelable. The Parcel constructor
 * and writeToParcel must list the seven strings in the same order.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class ActionStopRoutes implements Parcelable {
    /**
     * Each field takes the JSON value whose key matches its name; a missing key leaves it null.
     */
    @Key
    @Nullable
    public String  id, shortName, longName, mode, color, agencyName, displayMode;

    public ActionStopRoutes() {

    }

    /**
     * Reads the seven strings in the order writeToParcel writes them: id, shortName, longName,
     * mode, color, agencyName, displayMode.
     */
    protected ActionStopRoutes(Parcel in) {
        super();
        id = in.readString();
        shortName = in.readString();
        longName = in.readString();
        mode = in.readString();
        color = in.readString();
        agencyName = in.readString();
        displayMode = in.readString();
    }

    public static final Creator<ActionStopRoutes> CREATOR = new Creator<ActionStopRoutes>() {
        @Override
        public ActionStopRoutes createFromParcel(Parcel in) {
            return new ActionStopRoutes(in);
        }

        @Override
        public ActionStopRoutes[] newArray(int size) {
            return new ActionStopRoutes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(shortName);
        dest.writeString(longName);
        dest.writeString(mode);
        dest.writeString(color);
        dest.writeString(agencyName);
        dest.writeString(displayMode);
    }
}
