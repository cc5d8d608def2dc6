/*
 * Holds one leg of a route, with its mode, route id, polyline, duration, waiting time and stops,
 * and carries it between components as a Parcelable. writeToParcel and the Parcel constructor must
 * use exactly the same field order and the same 0/1 presence bytes, because the reader has only
 * that order to go by. CREATOR rebuilds instances through that constructor.
 */
package com.garnelor.hugo.user.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Leg implements Parcelable {
    public Float duration;
    private String mode;
    private String polyline;
    private String routeId;
    /**
     * Starts as an empty list. getStopList returns this same list, so changes made through the
     * getter change the leg.
     */
    private List<StopLocation> stopList = new ArrayList<>();
    private Float waitingTime;

    public Leg() {
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public List<StopLocation> getStopList() {
        return stopList;
    }

    public void setStopList(List<StopLocation> stopList) {
        this.stopList = stopList;
    }

    public Float getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(Float waitingTime) {
        this.waitingTime = waitingTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeId);
        dest.writeString(this.mode);
        // For a nullable Float, byte 0 marks null and nothing follows it; otherwise byte 1 is
        // written, then the value. For example, 12.5 is written as 1 followed by 12.5.
        if (this.duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.duration);
        }
        if (this.waitingTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.waitingTime);
        }
        dest.writeString(this.polyline);
        // A null list writes 0. An empty list writes 1 and then an empty list, and it comes back
        // empty, not null.
        if (this.stopList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.stopList);
        }
    }

    /**
     * Reads in the writer's order: routeId, mode, duration, waitingTime, polyline, stops.
     * Reordering one side without the other shifts every later read.
     */
    protected Leg(Parcel in) {
        this.routeId = in.readString();
        this.mode = in.readString();
        if (in.readByte() == 0) {
            this.duration = null;
        } else {
            this.duration = in.readFloat();
        }
        if (in.readByte() == 0) {
            this.waitingTime = null;
        } else {
            this.waitingTime = in.readFloat();
        }
        this.polyline = in.readString();
        if (in.readByte() == 1) {
            this.stopList = new ArrayList();
            // StopLocation's class loader lets readList rebuild the stop objects.
            in.readList(this.stopList, StopLocation.class.getClassLoader());
        } else {
            this.stopList = null;
        }
    }

    public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
        @Override
        public Leg createFromParcel(Parcel source) {
            return new Leg(source);
        }

        @Override
        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };
}
