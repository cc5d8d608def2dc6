/*
 * Check-out record holding an id, coordinates, beacon ids, the beacon MAC address and its creation
 * time. It can be built from either the app's Location type or Android's.
 */
package com.belbebex.preauth.user.models;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.models.Location;

public class CheckOut {

	@SerializedName("id")
	private long id;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("major")
	private int major;

	@SerializedName("minor")
	private int minor;

	@SerializedName("beaconMacAddress")
	private String beaconMacAddress;


	@SerializedName("timestamp")
	private long timestamp;

	public CheckOut(long id, Location location, String beaconMacAddress, int major, int minor) {
		this.id = id;
		// The common Location exposes public fields; the Android one below uses getters.
		this.latitude = location.latitude;
		this.longitude = location.longitude;
		this.major = major;
		this.minor = minor;
		this.beaconMacAddress = beaconMacAddress;
		// The timestamp is fixed at construction; neither setBeaconMacAddress nor updateLocation
		// refreshes it.
		this.timestamp = System.currentTimeMillis();


	}

	public CheckOut(long id, android.location.Location location, String beaconMacAddress, int major, int minor) {
		this.id = id;
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.major = major;
		this.minor = minor;
		this.beaconMacAddress = beaconMacAddress;
		this.timestamp = System.currentTimeMillis();


	}

	public void setBeaconMacAddress(String beaconMacAddress) {
		this.beaconMacAddress = beaconMacAddress;
	}

	/**
	 * Replaces the coordinates in place; only the common Location type is accepted here.
	 */
	public void updateLocation(Location location) {
		this.latitude = location.latitude;
		this.longitude = location.longitude;
	}
}
