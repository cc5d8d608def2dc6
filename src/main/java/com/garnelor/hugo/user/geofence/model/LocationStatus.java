/*
 * Whether periodic fused location updates are running and when they were last started or
 * stopped; kept under LOCATION_STATUS_PREFERENCE.
 */
package com.garnelor.hugo.user.geofence.model;

public class LocationStatus {
    public boolean started;
    public long startTime;

    public LocationStatus() {
    }

    public LocationStatus(boolean started, long startTime) {
        this.started = started;
        this.startTime = startTime;
    }
}
