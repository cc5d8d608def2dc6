/*
 * Mutable snapshot of a current state code with its start time and coordinates. It also carries
 * the previous state, the coordinates and start time of a previous idle point, and a broadcasted
 * flag. All fields are public primitives, so a fresh instance holds zeros and false, and the
 * accessors only read or replace them.
 */
package com.garnelor.hugo.user.statedetection.model;

public class TransitStatus {
  public long startTime;
  public int state;
  public double lat;
  public double lng;
  public double prevIdleLat;
  public double prevIdleLng;
  public long prevIdleStartTime;
  public boolean broadcasted;
  public int prevState;

  /**
   * Leaves every field at 0, 0.0 or false, including state.
   */
  public TransitStatus() {
  }

  /**
   * Sets only state; startTime, the coordinates, the prev values and broadcasted stay at their
   * defaults.
   */
  public TransitStatus(int state) {
    this.state = state;
  }

  public double getLat() {
    return lat;
  }

  public double getLng() {
    return lng;
  }

  public double getPrevIdleLat() {
    return prevIdleLat;
  }

  public double getPrevIdleLng() {
    return prevIdleLng;
  }

  public long getPrevIdleStartTime() {
    return prevIdleStartTime;
  }

  public int getPrevState() {
    return prevState;
  }

  public long getStartTime() {
    return startTime;
  }

  public int getState() {
    return state;
  }

  public boolean isBroadcasted() {
    return broadcasted;
  }

  public void setBroadcasted(boolean broadcasted) {
    this.broadcasted = broadcasted;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public void setPrevIdleLat(double prevIdleLat) {
    this.prevIdleLat = prevIdleLat;
  }

  public void setPrevIdleLng(double prevIdleLng) {
    this.prevIdleLng = prevIdleLng;
  }

  public void setPrevIdleStartTime(long prevIdleStartTime) {
    this.prevIdleStartTime = prevIdleStartTime;
  }

  public void setPrevState(int prevState) {
    this.prevState = prevState;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setState(int state) {
    this.state = state;
  }
}//end class
