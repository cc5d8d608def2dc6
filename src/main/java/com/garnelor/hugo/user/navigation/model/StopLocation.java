/*
 * Describes one stop on a leg, with its coordinates, mode, id, name and a list of Location points,
 * and carries it as a Parcelable. Writer and reader share one fixed order: lat, lon, mode,
 * stopName, stopId, then locations. Each nullable number or list is preceded by a 0/1 presence
 * byte.
 */
package com.garnelor.hugo.user.navigation.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class StopLocation implements Parcelable {
    private Double lat; //stop lat
    /**
     * Boxed, so a stop may have no longitude, and parcelling keeps that null.
     */
    private Double lon;
    private String mode;
    private String stopId;
    private String stopName;
    /**
     * Unlike Leg's stops, this has no initial list; it stays null until setLocations is called and
     * remains null through parcelling.
     */
    private List<Location> locations;

    public StopLocation() {
    }

    public Double getLat() {
        return lat;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Double getLon() {
        return lon;
    }

    public String getMode() {
        return mode;
    }

    public String getStopId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: lat 52.1 with lon null writes 1, 52.1, 0, and then mode.
        if (this.lat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.lat);
        }
        if (this.lon == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.lon);
        }
        // The order is mode, stopName, then stopId, which differs from the field order. The
        // constructor reads in this same order, so swapping two lines would silently exchange the
        // values.
        dest.writeString(this.mode);
        dest.writeString(this.stopName);
        dest.writeString(this.stopId);
        if (this.locations == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.locations);
        }
    }

    protected StopLocation(Parcel in) {
        // A 0 byte restores null; any other value is followed by a double.
        if (in.readByte() == 0) {
            this.lat = null;
        } else {
            this.lat = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.lon = null;
        } else {
            this.lon = in.readDouble();
        }
        this.mode = in.readString();
        this.stopName = in.readString();
        this.stopId = in.readString();
        // Only byte 1 rebuilds the list; any other value leaves locations null.
        if (in.readByte() == 1) {
            this.locations = new ArrayList();
            in.readList(this.locations, LatLng.class.getClassLoader());
        } else {
            this.locations = null;
        }
    }

    public static final Creator<StopLocation> CREATOR = new Creator<StopLocation>() {
        @Override
        public StopLocation createFromParcel(Parcel source) {
            return new StopLocation(source);
        }

        @Override
        public StopLocation[] newArray(int size) {
            return new StopLocation[size];
        }
    };
}
