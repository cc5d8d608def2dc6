/*
 * Bundles a list of State records with one GroupGeofence; it has public fields only, and both are
 * null until set.
 */
package com.garnelor.hugo.user.statedetection.model;

import com.garnelor.hugo.user.geofence.model.GroupGeofence;

import java.util.List;

public class TransitStateWrapper {
  public List<State> states;
  public GroupGeofence groupGeofence;
}
