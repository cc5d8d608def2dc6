/*
 * Serializable record of one state span that Gson maps to and from JSON through the
 * @SerializedName keys. It holds an activity code, start and end times, the battery level at each
 * end, lists of valid and invalid locations, and the activity samples. The accessors return and
 * store list references directly, so a caller holding a list shares it with this object.
 */
package com.garnelor.hugo.user.statedetection.model;

import com.google.gson.annotations.SerializedName;
import com.garnelor.hugo.user.geofence.model.GeoLocation;

import java.io.Serializable;
import java.util.List;

public class State implements Serializable {
  @SerializedName("activities")
  public List<TrackActivity> activities;
  /**
   * The JSON key is "state" while the Java field is activity, so renaming the field is harmless
   * but changing the annotation changes the wire format.
   */
  @SerializedName("state")
  public int activity;
  @SerializedName("endBatteryLevel")
  public int endBatteryLevel;
  /**
   * The times are boxed Long, so they stay null when the key is absent, unlike the int battery
   * levels, which default to 0.
   */
  @SerializedName("endTime")
  public Long endTime;
  @SerializedName("invalidLocations")
  public List<GeoLocation> invalidLocations;
  @SerializedName("locations")
  public List<GeoLocation> locations;
  @SerializedName("startBatteryLevel")
  public int startBatteryLevel;
  @SerializedName("startTime")
  public Long startTime;

  public List<TrackActivity> getActivities() {
    return activities;
  }

  public int getActivity() {
    return activity;
  }

  public int getEndBatteryLevel() {
    return endBatteryLevel;
  }

  public Long getEndTime() {
    return endTime;
  }

  public List<GeoLocation> getInvalidLocations() {
    return invalidLocations;
  }

  public List<GeoLocation> getLocations() {
    return locations;
  }

  public int getStartBatteryLevel() {
    return startBatteryLevel;
  }

  public Long getStartTime() {
    return startTime;
  }

  public void setActivities(List<TrackActivity> activities) {
    this.activities = activities;
  }

  public void setActivity(int activity) {
    this.activity = activity;
  }

  public void setEndBatteryLevel(int endBatteryLevel) {
    this.endBatteryLevel = endBatteryLevel;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setInvalidLocations(List<GeoLocation> invalidLocations) {
    this.invalidLocations = invalidLocations;
  }

  public void setLocations(List<GeoLocation> locations) {
    this.locations = locations;
  }

  public void setStartBatteryLevel(int startBatteryLevel) {
    this.startBatteryLevel = startBatteryLevel;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }
}
