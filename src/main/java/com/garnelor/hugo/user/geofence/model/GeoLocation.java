/*
 * One stored location fix as GeoLocationORM and InvalidLocationORM read it back: coordinates,
 * accuracy, bearing and speed of the fix, the battery level and location type it was saved with,
 * the fix time and the insert time. Fields are public; getTime is the fix time.
 */
package com.garnelor.hugo.user.geofence.model;

import java.io.Serializable;

public class GeoLocation implements Serializable {
    public double lat;
    public double lng;
    public double altitude;
    public float accuracy;
    public float bearing;
    public float speed;
    public int batteryLevel;
    public int locationType;
    public long time;
    public long createTime;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getTime() {
        return time;
    }
}
