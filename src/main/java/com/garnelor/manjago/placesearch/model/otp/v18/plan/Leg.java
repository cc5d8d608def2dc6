/*
 * Describes one leg of a trip plan, with its timing, route, agency and stop fields filled through
 * Key annotations, and moves it between Android components as a Parcelable. Reading and writing
 * follow one fixed field order, with presence bytes for boxed numbers, a three-state byte for
 * Booleans and plain writeString for strings. Colour lookup turns the routeColor string into a
 * colour int, falling back to the mode colour. setStopCoordinate hands each stop its position in
 * the leg geometry by index.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.utils.TransportModeUtils;

import java.util.ArrayList;
import java.util.List;

public class Leg implements Parcelable
{
	@Key
	public Long startTime;

	@Key
	public Long endTime;

	@Key
	public Long departureDelay;

	@Key
	public Long arrivalDelay;

	@Key
	public Boolean realTime;

	@Key
	public Float distance;

	@Key
	public Boolean pathway;

	@Key
	public String mode;

	@Key
	public String displayMode;

	@Key
	public String route;

	@Key
	public Integer agencyTimeZoneOffset;

	@Key
	public Boolean interlineWithPreviousLeg;

	@Key
	public Location from;

	@Key
	public Location to;

	@Key
	public LegGeometry legGeometry;

	@Key
	public Boolean rentedBike;

	@Key
	public Float duration;

	@Key
	public Boolean transitLeg;

	@Key
	public List<Location> intermediateStops;

	@Key
	public List<Step> steps;

	@Key
	public String agencyName;

	@Key
	public String agencyUrl;

	@Key
	public Integer routeType;

	@Key
	public String routeId;

	@Key
	public String headsign;

	@Key
	public String agencyId;

	/**
	 * Primitive, so it defaults to 0 and is parceled with no presence byte.
	 */
	@Key
	public int cityId;

	@Key
	public String tripId;

	@Key
	public String serviceDate;

	@Key
	public String routeShortName;

	@Key
	public String routeLongName;

	@Key
	public String routeColor;

	@Key
	public String routeTextColor;

	@Key
	public String patternId;

	@Key
	public Float waitingTime;


	/**
	 * Starts with empty intermediateStops and steps rather than null, which setStopCoordinate
	 * relies on when it walks intermediateStops.
	 */
	public Leg() {
		this.intermediateStops = new ArrayList<Location>();
		this.steps = new ArrayList<Step>();
	}


	/**
	 * Mirrors writeToParcel field for field. A leading 0 byte marks a null boxed number and 2
	 * marks a null Boolean. Strings are read directly, since readString returns what writeString
	 * stored, null included.
	 */
	protected Leg(Parcel in) {
		if (in.readByte() == 0) {
			startTime = null;
		} else {
			startTime = in.readLong();
		}
		if (in.readByte() == 0) {
			endTime = null;
		} else {
			endTime = in.readLong();
		}
		if (in.readByte() == 0) {
			departureDelay = null;
		} else {
			departureDelay = in.readLong();
		}
		if (in.readByte() == 0) {
			arrivalDelay = null;
		} else {
			arrivalDelay = in.readLong();
		}
		byte tmpRealTime = in.readByte();
		realTime = tmpRealTime == 2 ? null : tmpRealTime != 0;
		if (in.readByte() == 0) {
			distance = null;
		} else {
			distance = in.readFloat();
		}
		byte tmpPathway = in.readByte();
		pathway = tmpPathway == 2 ? null : tmpPathway != 0;
		mode = in.readString();
		displayMode = in.readString();
		route = in.readString();
		if (in.readByte() == 0) {
			agencyTimeZoneOffset = null;
		} else {
			agencyTimeZoneOffset = in.readInt();
		}
		byte tmpInterlineWithPreviousLeg = in.readByte();
		interlineWithPreviousLeg = tmpInterlineWithPreviousLeg == 2 ? null : tmpInterlineWithPreviousLeg != 0;
		// from, to and legGeometry go through readValue, which restores null as well as a parceled
		// object.
		from = (Location) in.readValue(Location.class.getClassLoader());
		to = (Location) in.readValue(Location.class.getClassLoader());
		legGeometry = (LegGeometry) in.readValue(LegGeometry.class.getClassLoader());
		byte tmpRentedBike = in.readByte();
		rentedBike = tmpRentedBike == 2 ? null : tmpRentedBike != 0;
		if (in.readByte() == 0) {
			duration = null;
		} else {
			duration = in.readFloat();
		}
		byte tmpTransitLeg = in.readByte();
		transitLeg = tmpTransitLeg == 2 ? null : tmpTransitLeg != 0;
		// A list is present only after a 0x01 byte; otherwise it comes back null rather than
		// empty, unlike on a freshly constructed Leg.
		if (in.readByte() == 0x01) {
			intermediateStops = new ArrayList<Location>();
			in.readList(intermediateStops, Location.class.getClassLoader());
		} else {
			intermediateStops = null;
		}
		if (in.readByte() == 0x01) {
			steps = new ArrayList<Step>();
			in.readList(steps, Step.class.getClassLoader());
		} else {
			steps = null;
		}
		agencyName = in.readString();
		agencyUrl = in.readString();
		if (in.readByte() == 0) {
			routeType = null;
		} else {
			routeType = in.readInt();
		}
		routeId = in.readString();
		headsign = in.readString();
		agencyId = in.readString();
		// Read with no presence byte, matching the plain writeInt in writeToParcel.
		cityId = in.readInt();
		tripId = in.readString();
		serviceDate = in.readString();
		routeShortName = in.readString();
		routeLongName = in.readString();
		routeColor = in.readString();
		routeTextColor = in.readString();
		patternId = in.readString();
		if (in.readByte() == 0) {
			waitingTime = null;
		} else {
			waitingTime = in.readFloat();
		}
	}

	/**
	 * Field order here defines the parcel layout. Any added field must be written and read at the
	 * same position in both methods, or every later field is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (startTime == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(startTime);
		}
		if (endTime == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(endTime);
		}
		if (departureDelay == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(departureDelay);
		}
		if (arrivalDelay == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(arrivalDelay);
		}
		if (realTime == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (realTime ? 1 : 0));
		}
		if (distance == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(distance);
		}
		if (pathway == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (pathway ? 1 : 0));
		}
		dest.writeString(mode);
		dest.writeString(displayMode);
		dest.writeString(route);
		if (agencyTimeZoneOffset == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(agencyTimeZoneOffset);
		}
		if (interlineWithPreviousLeg == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (interlineWithPreviousLeg ? 1 : 0));
		}
		dest.writeValue(from);
		dest.writeValue(to);
		dest.writeValue(legGeometry);
		if (rentedBike == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (rentedBike ? 1 : 0));
		}
		if (duration == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(duration);
		}
		if (transitLeg == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (transitLeg ? 1 : 0));
		}
		if (intermediateStops == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(intermediateStops);
		}
		if (steps == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(steps);
		}
		dest.writeString(agencyName);
		dest.writeString(agencyUrl);
		if (routeType == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(routeType);
		}
		dest.writeString(routeId);
		dest.writeString(headsign);
		dest.writeString(agencyId);
		dest.writeInt(cityId);
		dest.writeString(tripId);
		dest.writeString(serviceDate);
		dest.writeString(routeShortName);
		dest.writeString(routeLongName);
		dest.writeString(routeColor);
		dest.writeString(routeTextColor);
		dest.writeString(patternId);
		if (waitingTime == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(waitingTime);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
		@Override
		public Leg createFromParcel(Parcel in) {
			return new Leg(in);
		}

		@Override
		public Leg[] newArray(int size) {
			return new Leg[size];
		}
	};

	/**
	 * Legs are equal when cityId, from, to, intermediateStops and patternId match, with null
	 * matching only null; times, mode and route are ignored. hashCode combines the same five
	 * fields, so equal legs hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof Leg)) {
			return false;
		}

		Leg other = (Leg) o;

		if (cityId != other.cityId) {
			return false;
		}

		if (from != null ? !from.equals(other.from) : other.from != null) {
			return false;
		}

		if (to != null ? !to.equals(other.to) : other.to != null) {
			return false;
		}

		if (intermediateStops != null ? !intermediateStops.equals(other.intermediateStops)
				: other.intermediateStops != null) {
			return false;
		}

		return patternId != null ? patternId.equals(other.patternId) : other.patternId == null;
	}

	@Override
	public int hashCode() {
		int result = from != null ? from.hashCode() : 0;
		result = 31 * result + (to != null ? to.hashCode() : 0);
		result = 31 * result + (intermediateStops != null ? intermediateStops.hashCode() : 0);
		result = 31 * result + cityId;
		result = 31 * result + (patternId != null ? patternId.hashCode() : 0);
		return result;
	}

	/**
	 * Uses this leg's own routeColor and the mode parsed from mode.
	 */
	public int getRouteTintColor(Context context) {
		return getRouteColor(context, routeColor, TransportModeUtils.parseModeOfTransport(mode));
	}

	/**
	 * Starts from the colour TransportModeUtils gives for the mode and overrides it only when
	 * routeColor parses. FF0000 becomes #FF0000 and yields opaque red, while an unparsable value
	 * such as zz makes Color.parseColor throw; the exception is swallowed and the mode colour is
	 * returned. A null or empty routeColor skips parsing.
	 */
	public static int getRouteColor(Context context, String routeColor, ModeOfTransport modeOfTransport) {
		int routeColorInt = TransportModeUtils.getModeColor(context, modeOfTransport);
		if (routeColor != null && !routeColor.isEmpty()) {
			try {
				String colorBase = "#" + routeColor;
				routeColorInt = Color.parseColor(colorBase);

			} catch (Exception exception) {
			}
		}
		return routeColorInt;
	}

	/**
	 * Parses the raw mode string on each call; nothing is cached.
	 */
	public ModeOfTransport getModeOfTransport() {
		return TransportModeUtils.parseModeOfTransport(mode);
	}

	/**
	 * Requires legGeometry, from, to and intermediateStops to be non-null. Stop positions are
	 * passed as indices into stopIndeces: from gets 0, the n intermediate stops get 1 to n, and to
	 * gets the last index. With 3 intermediate stops and 5 entries the indices are 0, 1, 2, 3 and
	 * 4.
	 */
	public void setStopCoordinate() {
		// Creates an empty list when missing so the calls below never receive null; while it stays
		// empty, to is given index -1.
		if (legGeometry.stopIndeces == null) {
			legGeometry.stopIndeces = new ArrayList<Integer>();
		}

		from.setStopCoordinate(legGeometry.points, legGeometry.stopIndeces,
				0);
		to.setStopCoordinate(legGeometry.points, legGeometry.stopIndeces,
				legGeometry.stopIndeces.size() - 1);
		for (int j = 0; j < intermediateStops.size(); j++) {
			Location l = intermediateStops.get(j);
			l.setStopCoordinate(legGeometry.points, legGeometry.stopIndeces, j + 1);
		}
	}
}
