/*
 * Answer of the locate-by-Wi-Fi request: the estimated position and its accuracy in metres.
 */
package com.garnelor.hugo.user.geofence.model;

public class LocateResponse {
    public MacLocation location;
    public double accuracy;

    public static class MacLocation {
        public double lat;
        public double lng;
    }
}
