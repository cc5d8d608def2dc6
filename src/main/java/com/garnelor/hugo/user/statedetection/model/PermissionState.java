/*
 * Bean holding two strings, a version and a location permission value; the fields are public and
 * start null, and the accessors only read or replace them.
 */
package com.garnelor.hugo.user.statedetection.model;

public class PermissionState {
  public String version;
  public String locationPermission;

  public String getLocationPermission() {
    return locationPermission;
  }

  public String getVersion() {
    return version;
  }

  public void setLocationPermission(String locationPermission) {
    this.locationPermission = locationPermission;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
