/*
 * Gson-filled result of a check-in, carrying its id, token, route, beacon ids and offline
 * allowance, plus a check for whether the offline window has passed.
 */
package com.belbebex.preauth.user.models;

import com.google.gson.annotations.SerializedName;

public class CheckInRequestResponse {

	@SerializedName("id")
	private long id;

	@SerializedName("token")
	private String token;

	@SerializedName("route_number")
	private String routeNumber;

	@SerializedName("check_in_timestamp")
	private long checkInTimestamp;

	@SerializedName("major")
	private int major;

	@SerializedName("minor")
	private int minor;

	@SerializedName("allow_offline")
	private boolean allowOffline;

	/**
	 * If the JSON lacks this field it stays 0, so every non-negative time counts as expired.
	 */
	@SerializedName("offline_expired_at")
	private long offlineExpiredAt;

	public CheckInRequestResponse() {
	}

	public CheckInRequestResponse(long id, String token, String routeNumber, long checkInTimestamp, int major, int minor, boolean allowOffline, long offlineExpiredAt) {
		this.id = id;
		this.token = token;
		this.routeNumber = routeNumber;
		this.checkInTimestamp = checkInTimestamp;
		this.major = major;
		this.minor = minor;
		this.allowOffline = allowOffline;
		this.offlineExpiredAt = offlineExpiredAt;
	}

	public long getId() {
		return id;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public long getOfflineExpiredAt() {
		return offlineExpiredAt;
	}

	public String getRouteNumber() {
		return routeNumber;
	}

	public long getCheckInTimestamp() {
		return checkInTimestamp;
	}

	public String getToken() {
		return token;
	}

	public boolean getAllowOffline() {
		return allowOffline;
	}

	public boolean isOfflineExpired() {
		// Compares against System.currentTimeMillis, so offlineExpiredAt is treated as epoch
		// milliseconds here.
		return isExpiredAt(System.currentTimeMillis());
	}

	public boolean isExpiredAt(long timestamp) {
		// The bound is inclusive: with offlineExpiredAt at 5000, time 4999 is not expired and 5000
		// is.
		return timestamp >= offlineExpiredAt;
	}
}
