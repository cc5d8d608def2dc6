/*
 * A station entrance or exit as the map shows it: its label, position and whether it is open.
 * Built from a plan location's EXIT extras or from the exits a stop carries, and passed with the
 * stop through a Parcel.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan.display;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.placesearch.model.otp.Exit;

import java.util.ArrayList;
import java.util.List;

public class EntranceExit implements Parcelable {

    public String name;
    public double latitude;
    public double longitude;
    public boolean isActive = true;

    public EntranceExit() {
    }

    protected EntranceExit(Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        isActive = in.readByte() != 0;
    }

    public static ArrayList<EntranceExit> toList(List<Exit> exits) {
        ArrayList<EntranceExit> list = new ArrayList<>();
        for (Exit exit : exits) {
            if (exit.latitude == null || exit.longitude == null) continue;
            EntranceExit entranceExit = new EntranceExit();
            entranceExit.name = exit.exitCode;
            entranceExit.latitude = exit.latitude;
            entranceExit.longitude = exit.longitude;
            list.add(entranceExit);
        }
        return list;
    }

    public static ArrayList<EntranceExit> toListFromAction(List<EntranceExit> exits) {
        return new ArrayList<>(exits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (isActive ? 1 : 0));
    }

    public static final Creator<EntranceExit> CREATOR = new Creator<EntranceExit>() {
        @Override
        public EntranceExit createFromParcel(Parcel in) {
            return new EntranceExit(in);
        }

        @Override
        public EntranceExit[] newArray(int size) {
            return new EntranceExit[size];
        }
    };
}
