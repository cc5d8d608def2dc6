/*
 * A saved place to watch with a static geofence: its city, name, stop id, pattern ids and vertex
 * type, its coordinates, and the window (start and end time) in which it is watched. Parcelable,
 * as the place list travels in a broadcast bundle; stored as JSON in the static geofence row.
 */
package com.garnelor.hugo.user.geofence.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GeofencePlace implements Parcelable {
    public int cityId;
    public String name;
    public String stopId;
    public String patternIds;
    public String vertexType;
    public double lat;
    public double lng;
    public long startTime;
    public long endTime;

    public GeofencePlace() {
    }

    protected GeofencePlace(Parcel in) {
        cityId = in.readInt();
        name = in.readString();
        stopId = in.readString();
        patternIds = in.readString();
        vertexType = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<GeofencePlace> CREATOR = new Creator<GeofencePlace>() {
        @Override
        public GeofencePlace createFromParcel(Parcel in) {
            return new GeofencePlace(in);
        }

        @Override
        public GeofencePlace[] newArray(int size) {
            return new GeofencePlace[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeString(name);
        dest.writeString(stopId);
        dest.writeString(patternIds);
        dest.writeString(vertexType);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public void setPatternIds(String patternIds) {
        this.patternIds = patternIds;
    }

    public void setVertexType(String vertexType) {
        this.vertexType = vertexType;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
