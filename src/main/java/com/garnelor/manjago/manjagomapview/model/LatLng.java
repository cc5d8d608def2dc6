/*
 * Latitude/longitude point of the app's own map layer, kept apart from the map SDK's type so the
 * markers, polylines and plan models carry one plain pair of degrees.
 */
package com.garnelor.manjago.manjagomapview.model;

import java.io.Serializable;

public class LatLng implements Serializable {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

}
