/*
 * Whether the device is inside a geofence (state 1) or not (0), and since when; kept under
 * GEOFENCE_STATUS_PREFERENCE.
 */
package com.garnelor.hugo.user.geofence.model;

public class GeofenceStatus {
    public int state;
    public long timestamp;

    public GeofenceStatus() {
    }

    public GeofenceStatus(int state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "GeofenceStatus{state=" + state + ", timestamp=" + timestamp + '}';
    }
}
