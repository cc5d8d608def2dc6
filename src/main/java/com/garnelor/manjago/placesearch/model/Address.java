/*
 * A named place the user keeps (home, work, a picked address): its name, a description line and
 * its coordinates. The settings, session and place-search screens pass it between each other.
 */
package com.garnelor.manjago.placesearch.model;

public class Address {

    private String name;
    private String description;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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
