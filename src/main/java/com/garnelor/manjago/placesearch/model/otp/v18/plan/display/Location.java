/*
 * Turns a plan location into a display location by copying name, coordinates and stop id, and
 * turns each extra whose type is "EXIT" into an entrance/exit entry. Only stop id, name and
 * coordinates go through the Parcel.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan.display;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Extra;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class Location implements Parcelable {

    public String Name;

    public Double Lat;

    public Double Lon;

    public String StopId;

    public List<EntranceExit> entranceExitList;

    public Location(com.garnelor.manjago.placesearch.model.otp.v18.plan.Location location) {
        Name = location.name;
        Lat = location.lat;
        Lon = location.lon;
        StopId = location.stopId;
        // A null extras list leaves entranceExitList null. The list is created only when the first
        // EXIT extra appears, so a stop with extras but no exits also keeps it null.
        List<Extra> extras = location.extras;

        if (extras != null) {
            for (Extra extra : extras) {
                if (extra.type.equals("EXIT")) {
                    if (entranceExitList == null) {
                        entranceExitList = new ArrayList<>();
                    }
                    EntranceExit exit = new EntranceExit();
                    // The label joins action and code with a space, lowercases the result and
                    // passes it to WordUtils.capitalizeFully.
                    exit.name = WordUtils.capitalizeFully((extra.action + " " + extra.code).toLowerCase());
                    exit.latitude = extra.lat;
                    exit.longitude = extra.lng;
                    exit.isActive = extra.active;
                    entranceExitList.add(exit);
                }
            }
        }
    }

    /**
     * Reads stop id, name, latitude and longitude in the order writeToParcel writes them.
     */
    protected Location(Parcel in) {
        StopId = in.readString();
        Name = in.readString();
        Lat = in.readDouble();
        Lon = in.readDouble();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StopId);
        dest.writeString(Name);
        dest.writeDouble(Lat);
        dest.writeDouble(Lon);
    }
}
