/*
 * A position with the time it was taken, as a LocationState carries it to the web service.
 */
package com.garnelor.hugo.user.statedetection.model;

public class GeoLatLng {
  public double lat;
  public double lng;
  public long dateTime;
}
