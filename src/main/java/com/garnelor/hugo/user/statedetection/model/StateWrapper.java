/*
 * Pairs an int state code with the GeoLocation at which it started; the fields are public, default
 * to 0 and null, and the accessors just read or replace them.
 */
package com.garnelor.hugo.user.statedetection.model;

import com.garnelor.hugo.user.geofence.model.GeoLocation;

public class StateWrapper {
  public int state;
  public GeoLocation startLocation;

  public GeoLocation getStartLocation() {
    return startLocation;
  }

  public int getState() {
    return state;
  }

  public void setStartLocation(GeoLocation startLocation) {
    this.startLocation = startLocation;
  }

  public void setState(int state) {
    this.state = state;
  }
}
