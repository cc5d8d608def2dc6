/*
 * Request body for a check-out call. The constructor only stores values, and unlike the check-in
 * body, the caller supplies the timestamp.
 */
package com.belbebex.preauth.user.models;

import com.google.gson.annotations.SerializedName;

public class CheckOut2HttpRequestBody {

	@SerializedName("id")
	private long id;

	@SerializedName("major")
	private int major;

	@SerializedName("minor")
	private int minor;

	/**
	 * Sent as "mac_address", while CheckOut uses the key "beaconMacAddress".
	 */
	@SerializedName("mac_address")
	private String macAddress;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("timestamp")
	private long timestamp;

	public CheckOut2HttpRequestBody(long id, int major, int minor, String macAddress, double latitude, double longitude, long timestamp) {
		this.id = id;
		this.major = major;
		this.minor = minor;
		this.macAddress = macAddress;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
	}
}
