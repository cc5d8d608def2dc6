/*
 * Pre-authorization record that Gson parses from JSON and that is passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel work as a pair: they must
 * handle the same fields in the same order with the same types, or every later field is read from
 * the wrong offset. The getters only expose stored values; nothing is computed.
 */
package com.belbebex.preauth.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PreAuth implements Parcelable {
	@SerializedName("id")
	private long id;

	/**
	 * Never written to or read from the parcel, so after a parcel round trip getSecret returns
	 * null.
	 */
	@SerializedName("secret")
	@Deprecated
	private String secret;

	@SerializedName("operator_id")
	private int operatorId;

	/**
	 * Every created_at and completed_at field here is an int, unlike the long timestamps in the
	 * check-in and check-out responses.
	 */
	@SerializedName("check_in_created_at")
	private int checkInCreatedAt;

	@SerializedName("check_out_created_at")
	private int checkOutCreatedAt;

	/**
	 * The fare is kept as the string received, not as a number.
	 */
	@SerializedName("fare")
	private String fare;

	@SerializedName("fare_created_at")
	private int fareCreatedAt;

	@SerializedName("completed_at")
	private int completedAt;

	@SerializedName("created_at")
	private int createdAt;

	@SerializedName("description")
	private String description;

	@SerializedName("currency")
	private String currency;

	@SerializedName("check_in_beacon_major")
	private int checkInBeaconMajor;

	@SerializedName("check_in_beacon_minor")
	private int checkInBeaconMinor;

	@SerializedName("check_in_location_name")
	private String checkInLocationName;

	@SerializedName("check_out_location_name")
	private String checkOutLocationName;

	@SerializedName("approved_check_in_created_at")
	private int approvedCheckInCreatedAt;

	/**
	 * Android requires this static CREATOR to rebuild instances from a parcel; newArray only
	 * allocates an empty array.
	 */
	public static final Creator<PreAuth> CREATOR = new Creator<PreAuth>() {
		@Override
		public PreAuth createFromParcel(Parcel parcel) {
			return new PreAuth(parcel);
		}

		@Override
		public PreAuth[] newArray(int size) {
			return new PreAuth[size];
		}
	};

	public PreAuth(Parcel parcel) {
		// The read order must mirror writeToParcel exactly: the long id, then the int operatorId,
		// then the rest in the order written.
		id = parcel.readLong();
		operatorId = parcel.readInt();
		checkInCreatedAt = parcel.readInt();
		checkOutCreatedAt = parcel.readInt();
		fare = parcel.readString();
		fareCreatedAt = parcel.readInt();
		completedAt = parcel.readInt();
		createdAt = parcel.readInt();
		description = parcel.readString();
		currency = parcel.readString();
		checkInBeaconMajor = parcel.readInt();
		checkInBeaconMinor = parcel.readInt();
		checkInLocationName = parcel.readString();
		checkOutLocationName = parcel.readString();
		// This is the last field read, so a new field must be appended at the same position here
		// and in writeToParcel.
		approvedCheckInCreatedAt = parcel.readInt();
	}

	public int getApprovedCheckInCreatedAt() {
		return approvedCheckInCreatedAt;
	}

	public int getCheckInCreatedAt() {
		return checkInCreatedAt;
	}

	public String getCheckInLocationName() {
		return checkInLocationName;
	}

	public int getCheckOutCreatedAt() {
		return checkOutCreatedAt;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcel carries no file descriptors.
		return 0;
	}

	public String getCheckOutLocationName() {
		return checkOutLocationName;
	}

	public int getCompletedAt() {
		return completedAt;
	}

	public int getCreatedAt() {
		return createdAt;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDescription() {
		return description;
	}

	public String getFare() {
		return fare;
	}

	public int getFareCreatedAt() {
		return fareCreatedAt;
	}

	public long getId() {
		return id;
	}

	public int getCheckInBeaconMajor() {
		return checkInBeaconMajor;
	}

	public int getCheckInBeaconMinor() {
		return checkInBeaconMinor;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The secret is skipped here; any change to this order needs the same change in
		// PreAuth(Parcel).
		parcel.writeLong(id);
		parcel.writeInt(operatorId);
		parcel.writeInt(checkInCreatedAt);
		parcel.writeInt(checkOutCreatedAt);
		parcel.writeString(fare);
		parcel.writeInt(fareCreatedAt);
		parcel.writeInt(completedAt);
		parcel.writeInt(createdAt);
		parcel.writeString(description);
		parcel.writeString(currency);
		parcel.writeInt(checkInBeaconMajor);
		parcel.writeInt(checkInBeaconMinor);
		parcel.writeString(checkInLocationName);
		parcel.writeString(checkOutLocationName);
		parcel.writeInt(approvedCheckInCreatedAt);
	}
}
