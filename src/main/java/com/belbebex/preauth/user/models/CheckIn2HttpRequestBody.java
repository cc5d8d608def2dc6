/*
 * Request body for a check-in call, built from a TerminalInfo or from raw fields. The constructors
 * chain down to the full one, which only stores values for Gson to serialize.
 */
package com.belbebex.preauth.user.models;

import com.google.gson.annotations.SerializedName;

public class CheckIn2HttpRequestBody {

	@SerializedName("major")
	private int major;

	@SerializedName("minor")
	private int minor;

	@SerializedName("latitude")
	private String latitude;

	@SerializedName("longitude")
	private String longitude;

	@SerializedName("description")
	private String description;

	@SerializedName("reference")
	private String reference;

	@SerializedName("timestamp")
	private long timestamp;

	public CheckIn2HttpRequestBody(TerminalInfo terminalInfo) {
		// Only major, minor, description and reference are taken; the MAC address and entry point
		// are dropped.
		this(terminalInfo.getMajor(), terminalInfo.getMinor(), terminalInfo.getDescription(), terminalInfo.getReference());
	}

	public CheckIn2HttpRequestBody(int major, int minor, String description, String reference) {
		// Latitude and longitude are left null, and the timestamp is the epoch milliseconds at
		// construction. Gson skips null fields unless it is configured to serialize nulls.
		this(major, minor, null, null, description, reference, System.currentTimeMillis());
	}

	public CheckIn2HttpRequestBody(int major, int minor, String latitude, String longitude, String description, String reference, long timestamp) {
		this.major = major;
		this.minor = minor;
		this.latitude = latitude;
		this.longitude = longitude;
		this.description = description;
		this.reference = reference;
		this.timestamp = timestamp;
	}
}
