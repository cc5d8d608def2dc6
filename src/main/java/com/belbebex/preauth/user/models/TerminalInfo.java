/*
 * Describes a beacon terminal whose identity is given by major and minor alone: equals and
 * hashCode ignore the description, reference, MAC address and entry point. It is parsed by Gson,
 * parcelled between components and copied into request bodies. The fields are public and mutable,
 * so an instance used as a hash key must not have its major or minor changed.
 */
package com.belbebex.preauth.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class TerminalInfo implements Parcelable {

	@SerializedName("major")
	public int major;

	@SerializedName("minor")
	public int minor;

	@SerializedName("description")
	@Nullable
	public String description;

	@SerializedName("reference")
	@Nullable
	public String reference;

	@SerializedName("mac_address")
	@Nullable
	public String macAddress;

	@SerializedName("entry_point")
	@Nullable
	public String entryPoint;

	/**
	 * Rebuilds instances through the Parcel constructor, so the result is always a plain
	 * TerminalInfo.
	 */
	public static final Creator<TerminalInfo> CREATOR = new Creator<TerminalInfo>() {

		@NonNull
		@Override
		public TerminalInfo createFromParcel(Parcel in) {
			return new TerminalInfo(in);
		}

		@NonNull
		@Override
		public TerminalInfo[] newArray(int size) {
			return new TerminalInfo[size];
		}
	};

	public TerminalInfo() {
	}

	public TerminalInfo(int major, int minor, @Nullable String description, @Nullable String reference, @Nullable String macAddress, @Nullable String entryPoint) {
		this.major = major;
		this.minor = minor;
		this.description = description;
		this.reference = reference;
		this.macAddress = macAddress;
		this.entryPoint = entryPoint;
	}

	public TerminalInfo(@NonNull Parcel source) {
		// The read order must match writeToParcel: two ints, then four strings.
		this.major = source.readInt();
		this.minor = source.readInt();
		this.description = source.readString();
		this.reference = source.readString();
		this.macAddress = source.readString();
		this.entryPoint = source.readString();
	}

	@Nullable
	public String getDescription() {
		return description;
	}

	@Nullable
	public String getEntryPoint() {
		return entryPoint;
	}

	@Nullable
	public String getMacAddress() {
		return macAddress;
	}

	public int getMajor() {
		return major;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getMinor() {
		return minor;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof TerminalInfo)) return false;
		TerminalInfo other = (TerminalInfo) obj;
		// Two terminals with the same major and minor but different MAC addresses are equal.
		if (other.getMajor() != this.getMajor() || other.getMinor() != this.getMinor()) return false;
		return true;
	}

	@Nullable
	public String getReference() {
		return reference;
	}

	public boolean isValid(boolean validateMajorOnly) {
		// Accepts values from 1 to 65534; 0 and 0xFFFF (65535) are rejected. With major 100 and
		// minor 0, isValid(true) returns true and isValid(false) returns false.
		if (major <= 0 || major >= 0xFFFF) return false;
		if (validateMajorOnly) return true;
		if (minor <= 0 || minor >= 0xFFFF) return false;


		return true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals because it uses only major and minor; (1,2) and (2,1) both hash
		// to 592 but are not equal.
		return 589 + major + minor;
	}

	@NonNull
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TerminalInfo{");
		sb.append("major=").append(major);
		sb.append(", minor=").append(minor);
		// A null field prints as 'null' inside the quotes.
		sb.append(", description='").append(description).append('\'');
		sb.append(", reference='").append(reference).append('\'');
		sb.append(", macAddress='").append(macAddress).append('\'');
		sb.append(", entryPoint='").append(entryPoint).append('\'');
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void writeToParcel(@NonNull Parcel parcel, int i) {
		parcel.writeInt(this.major);
		parcel.writeInt(this.minor);
		parcel.writeString(this.description);
		parcel.writeString(this.reference);
		parcel.writeString(this.macAddress);
		parcel.writeString(this.entryPoint);
	}
}
