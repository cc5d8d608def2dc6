/*
 * A geofence registered at a spot where the user stayed idle, as GeofenceORM stores it: id,
 * centre, radius (100 m), lifetime, transitions, the stay's start and exit time, active and
 * entered flags, the Wi-Fi access points seen there, and the fixes recorded at its transitions.
 * A new one lasts a day from its start until an exit sets its end time. toGeofence builds the
 * Play services geofence to register for it.
 */
package com.garnelor.hugo.user.geofence.model;

import com.google.android.gms.location.Geofence;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.Constants;

import java.util.List;

public class HugoGeofence {
    public String id;
    public double lat;
    public double lng;
    public int radius;
    public long expirationDuration;
    public int transitionType;
    public int loiteringDelay;
    public long startTime;
    public long endTime;
    public int active;
    public int entered;
    public long timestamp;
    public int deleted;
    public List<MacAddress> macAddresses;
    public List<GeofenceLocation> locations;

    public HugoGeofence() {
    }

    public HugoGeofence(double lat, double lng, long startTime) {
        this.id = CommonUtil.generateRandomId();
        this.lat = lat;
        this.lng = lng;
        this.radius = (int) Constants.GEOFENCE_RADIUS;
        this.expirationDuration = Constants.DAY_INTERVAL;
        this.transitionType = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
        this.startTime = startTime;
        this.endTime = startTime + Constants.DAY_INTERVAL;
        this.timestamp = startTime;
    }

    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(lat, lng, radius)
                .setExpirationDuration(expirationDuration)
                .setTransitionTypes(transitionType)
                .setLoiteringDelay(loiteringDelay)
                .build();
    }

    public void setLocations(List<GeofenceLocation> locations) {
        this.locations = locations;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setExpirationDuration(long expirationDuration) {
        this.expirationDuration = expirationDuration;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public void setLoiteringDelay(int loiteringDelay) {
        this.loiteringDelay = loiteringDelay;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setEntered(int entered) {
        this.entered = entered;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}
