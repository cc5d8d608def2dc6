/*
 * Whether high-accuracy GPS updates are running and when they were last started or stopped;
 * kept under GPS_LOCATION_STATUS_PREFERENCE. A new status is stopped since time 0.
 */
package com.garnelor.hugo.user.geofence.model;

public class GPSLocationStatus {
    public boolean started;
    public long startTime;

    public GPSLocationStatus() {
    }

    public GPSLocationStatus(boolean started, long startTime) {
        this.started = started;
        this.startTime = startTime;
    }
}
