/*
 * Bean pairing an app event string and a travel state string with a GeoLatLng location; the fields
 * are public, so the getters and setters are only a second way to reach them.
 */
package com.garnelor.hugo.user.statedetection.model;

public class LocationState {
  public String appEvent;
  public String travelState;
  public GeoLatLng location;

  public String getAppEvent() {
    return appEvent;
  }

  public GeoLatLng getLocation() {
    return location;
  }

  public String getTravelState() {
    return travelState;
  }

  public void setAppEvent(String appEvent) {
    this.appEvent = appEvent;
  }

  public void setLocation(GeoLatLng location) {
    this.location = location;
  }

  public void setTravelState(String travelState) {
    this.travelState = travelState;
  }
}
