/*
 * A group of geofences as TransitStateWrapper carries it; it holds nothing of its own yet.
 */
package com.garnelor.hugo.user.geofence.model;

public class GroupGeofence {
}
