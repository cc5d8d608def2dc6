/*
 * A geofence around a saved place (type "STATIC") or a reported stay (type "TRIP"), as
 * StaticGeofenceORM stores it and the web service receives it: id, centre, radius (150 m),
 * watch window, transition, entered/active flags, the place as JSON in data, and when sent the
 * place itself and the fix that triggered the transition. toGeofence builds the Play services
 * geofence to register for it.
 */
package com.garnelor.hugo.user.geofence.model;

import com.google.android.gms.location.Geofence;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.Constants;

public class StaticGeofence {
    public String id;
    public double lat;
    public double lng;
    public int radius;
    public String data;
    public long expirationDuration;
    public int transitionType;
    public int loiteringDelay;
    public long startTime;
    public long endTime;
    public int active;
    public int entered;
    public long timestamp;
    public int deleted;
    public String geofenceType;
    public GeofencePlace geofencePlace;
    public GeoLocation triggerLocation;

    public StaticGeofence() {
    }

    public StaticGeofence(double lat, double lng, long startTime, long endTime, String data) {
        long now = System.currentTimeMillis();
        this.id = CommonUtil.generateRandomId();
        this.lat = lat;
        this.lng = lng;
        this.radius = (int) Constants.STATIC_GEOFENCE_RADIUS;
        this.startTime = startTime;
        this.endTime = endTime;
        this.expirationDuration = Math.max(endTime - now, 0);
        this.transitionType = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
        this.data = data;
        this.active = 1;
        this.timestamp = now;
    }

    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(lat, lng, radius)
                .setExpirationDuration(expirationDuration)
                .setTransitionTypes(transitionType)
                .build();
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

    public void setData(String data) {
        this.data = data;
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
