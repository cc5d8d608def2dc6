/*
 * Gson-filled result of a check-out, with fare, currency, route, time and location name. No
 * constructor sets the fields, so any that are absent from the JSON stay null or 0.
 */
package com.belbebex.preauth.user.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class CheckOutRequestResponse {

	@SerializedName("id")
	private long id;

	@SerializedName("fare")
	private String fare;

	@SerializedName("currency_code")
	private String currencyCode;

	@SerializedName("route_number")
	private String routeNumber;

	@SerializedName("check_out_timestamp")
	private long checkOutTimestamp;

	@SerializedName("check_out_location_name")
	private String checkOutLocationName;


	@Nullable
	public String getCheckOutLocationName() {
		return checkOutLocationName;
	}

	@Nullable
	public String getCurrencyCode() {
		return currencyCode;
	}

	@Nullable
	public String getFare() {
		return fare;
	}

	/**
	 *
	 * @return Formatted fare in decimal, null if fare is not set.
	 * @throws NumberFormatException if unable to extract fare.
	 */
	@Nullable
	public String getFormattedFare() throws NumberFormatException {
		// Locale.US fixes the decimal separator as a dot whatever the device locale: "12.5"
		// becomes "12.50", "3" becomes "3.00", and a non-numeric fare such as "abc" throws.
		return fare == null ? null : String.format(Locale.US, "%.2f", Double.parseDouble(fare));
	}

	public long getId() {
		return id;
	}

	public String getRouteNumber() {
		return routeNumber;
	}

	public long getCheckOutTimestamp() {
		return checkOutTimestamp;
	}
}
