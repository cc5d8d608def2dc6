/*
 * Carries one navigation update to a listener: leg and next-stop positions, mode and route, travel
 * and GPS status, and the destination. It holds no logic; every getter returns what the matching
 * setter stored or the field default. It is Serializable, so it can be written with Java
 * serialization.
 */
package com.garnelor.hugo.user.navigation.model;

import com.garnelor.hugo.user.type.TravelMode;

import java.io.Serializable;

public class NavigationResponse implements Serializable {
    /**
     * Boxed and left null until set, unlike legIndex and nextStopIndex, which start at 0.
     */
    private Integer alightingTransitIndex;
    private double destinationLat;
    private double destinationLng;
    private boolean isDestinationStop;
    private boolean isFollowPattern = true;
    private String mode;
    private String route;
    private String routeSummary;
    private Integer legIndex = 0;
    private Integer nextStopIndex = 0;
    private String nextStopName;
    /**
     * Stays -1 until setTravelStatus is called.
     */
    private int travelStatus = -1;
    private int gpsStatus = 0;

    public NavigationResponse() {
        // A new response defaults to the walking mode name taken from TravelMode.
        mode = TravelMode.WALK.name;
    }

    public Integer getAlightingTransitIndex() {
        return alightingTransitIndex;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public double getDestinationLng() {
        return destinationLng;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }

    public Integer getLegIndex() {
        return legIndex;
    }

    public String getMode() {
        return mode;
    }

    public Integer getNextStopIndex() {
        return nextStopIndex;
    }

    public String getNextStopName() {
        return nextStopName;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteSummary() {
        return routeSummary;
    }

    public int getTravelStatus() {
        return travelStatus;
    }

    public boolean isDestinationStop() {
        return isDestinationStop;
    }

    public boolean isFollowPattern() {
        return isFollowPattern;
    }

    public void setAlightingTransitIndex(Integer alightingTransitIndex) {
        this.alightingTransitIndex = alightingTransitIndex;
    }

    /**
     * Takes a boxed Double and unboxes it into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setDestinationLat(Double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public void setDestinationLng(Double destinationLng) {
        this.destinationLng = destinationLng;
    }

    public void setDestinationStop(boolean destinationStop) {
        isDestinationStop = destinationStop;
    }

    public void setFollowPattern(boolean followPattern) {
        isFollowPattern = followPattern;
    }

    public void setGPSStatus(int GPSStatus) {
        this.gpsStatus = GPSStatus;
    }

    public void setLegIndex(Integer legIndex) {
        this.legIndex = legIndex;
    }

    public void setMode(String payloadMode) {
        this.mode = payloadMode;
    }

    public void setNextStopIndex(Integer nextStopIndex) {
        this.nextStopIndex = nextStopIndex;
    }

    public void setNextStopName(String nextStopName) {
        this.nextStopName = nextStopName;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setRouteSummary(String routeSummary) {
        this.routeSummary = routeSummary;
    }

    public void setTravelStatus(int travelStatus) {
        this.travelStatus = travelStatus;
    }
}
