/*
 * The last position the user searched or planned from, kept in the user session so the place
 * lists can sort and measure from it.
 */
package com.garnelor.manjago.placesearch.model;

public class Location {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
