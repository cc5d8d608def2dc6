/*
 * A fix recorded when a geofence was entered or exited, as GeofenceLocationORM stores it: the
 * geofence id, how the fix came (location type) and which transition, the activity seen then,
 * and the fix's coordinates, accuracy, bearing, speed, battery level and time.
 */
package com.garnelor.hugo.user.geofence.model;

public class GeofenceLocation {
    public String geofenceId;
    public int locationType;
    public int transitionType;
    public int activity;
    public int confidence;
    public int origActivity;
    public int origConfidence;
    public double latitude;
    public double longitude;
    public int accuracy;
    public float bearing;
    public float speed;
    public int batteryLevel;
    public long timeStamp;

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setOrigActivity(int origActivity) {
        this.origActivity = origActivity;
    }

    public void setOrigConfidence(int origConfidence) {
        this.origConfidence = origConfidence;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
