/*
 * Latitude/longitude box given by its southwest and northeast corners.
 */
package com.garnelor.manjago.manjagomapview.model;

public class LatLngBounds {

	private LatLng southwest;
	private LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * Every edge is inclusive: with corners (1,103) and (2,104), the point (2,103.5) returns true
	 * and (2.1,103.5) returns false.
	 */
	public boolean contains(LatLng latLng) {
        return latLng.latitude >= southwest.latitude
                && latLng.longitude >= southwest.longitude
                && latLng.latitude <= northeast.latitude
                && latLng.longitude <= northeast.longitude;
	}
}
