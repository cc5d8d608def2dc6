/*
 * Holds one trip plan result, filled through Key-annotated fields, and lets it move between
 * Android components as a Parcelable. Its legs are either grouped per connection in routeLegs or
 * kept flat in legs. The parcel constructor and writeToParcel must handle the same fields in the
 * same order, using a presence byte before each nullable number and a three-state byte for each
 * Boolean. getLegs turns the raw legs into display legs once and caches them. The public-transport
 * lookups either walk those display legs or check the first raw Leg of each group.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.garnelor.manjago.publictransport.ModeOfTransport;

import java.util.ArrayList;
import java.util.List;

public class Itinerary implements Parcelable
{
	@Key
	public String id;

	@Key
	public Integer fromCityId;

	@Key
	public Integer toCityId;

	@Key
	public Long duration;

	@Key
	public Long startTime;

	@Key
	public Long endTime;

	@Key
	public Integer walkTime;

	@Key
	public Long transitTime;

	@Key
	public Long waitingTime;

	@Key
	public Float walkDistance;

	@Key
	public Boolean walkLimitExceeded;

	@Key
	public Float elevationLost;

	@Key
	public Float elevationGained;

	@Key
	public Integer transfers;

	@Key
	public FareWrapper fare;

	@Key
	public Boolean tooSloped;

	/**
	 * Legs grouped per connection: each inner Legs list becomes one display leg in getLegs, and
	 * getFirstPublicTransportOTPLegIndex checks only its first element.
	 */
	@Key
	public List<Legs> routeLegs = new ArrayList<Legs>();

	/**
	 * Flat leg list that getLegs uses only when routeLegs is null or empty; the whole list is then
	 * wrapped as a single display leg.
	 */
	@Key
	public List<Leg> legs = new ArrayList<Leg>();

	@Key
	public List<Type> types;

	// built once on first access of the legs, then cached
	private ArrayList<com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg> displayLegs;

	public Itinerary()
	{
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. A byte of 0 means the boxed
	 * number was null and nothing follows it; any other value means the number follows. Shifting
	 * or skipping one read misaligns every later field.
	 */
	protected Itinerary(Parcel in) {
		id = in.readString();
		if (in.readByte() == 0) {
			fromCityId = null;
		} else {
			fromCityId = in.readInt();
		}
		if (in.readByte() == 0) {
			toCityId = null;
		} else {
			toCityId = in.readInt();
		}
		if (in.readByte() == 0) {
			duration = null;
		} else {
			duration = in.readLong();
		}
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
			walkTime = null;
		} else {
			walkTime = in.readInt();
		}
		if (in.readByte() == 0) {
			transitTime = null;
		} else {
			transitTime = in.readLong();
		}
		if (in.readByte() == 0) {
			waitingTime = null;
		} else {
			waitingTime = in.readLong();
		}
		if (in.readByte() == 0) {
			walkDistance = null;
		} else {
			walkDistance = in.readFloat();
		}
		// Booleans use one byte with three states: 2 restores null, 0 gives false and any other
		// value gives true, so a null Boolean survives the round trip.
		byte tmpWalkLimitExceeded = in.readByte();
		walkLimitExceeded = tmpWalkLimitExceeded == 2 ? null : tmpWalkLimitExceeded != 0;
		if (in.readByte() == 0) {
			elevationLost = null;
		} else {
			elevationLost = in.readFloat();
		}
		if (in.readByte() == 0) {
			elevationGained = null;
		} else {
			elevationGained = in.readFloat();
		}
		if (in.readByte() == 0) {
			transfers = null;
		} else {
			transfers = in.readInt();
		}
		// readValue restores whatever writeValue stored for fare, null included.
		fare = (FareWrapper) in.readValue(FareWrapper.class.getClassLoader());
		byte tmpTooSloped = in.readByte();
		tooSloped = tmpTooSloped == 2 ? null : tmpTooSloped != 0;
		// A list is present only after a 0x01 byte; any other byte leaves the list null rather
		// than empty.
		if (in.readByte() == 0x01) {
			routeLegs = new ArrayList<Legs>();
			in.readList(routeLegs, Legs.class.getClassLoader());
		} else {
			routeLegs = null;
		}
		if (in.readByte() == 0x01) {
			legs = new ArrayList<Leg>();
			in.readList(legs, Leg.class.getClassLoader());
		} else {
			legs = null;
		}
		if (in.readByte() == 0x01) {
			types = new ArrayList<Type>();
			in.readList(types, Type.class.getClassLoader());
		} else {
			types = null;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		if (fromCityId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(fromCityId);
		}
		if (toCityId == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(toCityId);
		}
		if (duration == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(duration);
		}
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
		if (walkTime == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(walkTime);
		}
		if (transitTime == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(transitTime);
		}
		if (waitingTime == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(waitingTime);
		}
		if (walkDistance == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(walkDistance);
		}
		// Writes 2 for null so the reader can tell it apart from false (0) and true (1).
		if (walkLimitExceeded == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (walkLimitExceeded ? 1 : 0));
		}
		if (elevationLost == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(elevationLost);
		}
		if (elevationGained == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeFloat(elevationGained);
		}
		if (transfers == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(transfers);
		}
		dest.writeValue(fare);
		if (tooSloped == null) {
			dest.writeByte((byte) (2));
		} else {
			dest.writeByte((byte) (tooSloped ? 1 : 0));
		}
		if (routeLegs == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(routeLegs);
		}
		if (legs == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(legs);
		}
		if (types == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(types);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Itinerary> CREATOR = new Parcelable.Creator<Itinerary>() {
		@Override
		public Itinerary createFromParcel(Parcel in) {
			return new Itinerary(in);
		}

		@Override
		public Itinerary[] newArray(int size) {
			return new Itinerary[size];
		}
	};

	@Override
	public String toString() {
		// Joins every leg across all groups with commas, using the route when it is non-empty and
		// the mode otherwise. For groups [[WALK leg with no route], [bus leg with route 12]] the
		// result is WALK,12. Without routeLegs the result is an empty string.
		StringBuilder builder = new StringBuilder();

		if (routeLegs != null && routeLegs.size() > 0) {
			for (Legs legs : routeLegs) {
				for (Leg leg : legs) {
					if (builder.length() > 0) {
						builder.append(",");
					}
					if (leg.route == null || leg.route.isEmpty()) {
						builder.append(leg.mode);
					} else {
						builder.append(leg.route);
					}
				}
			}
		}

		return builder.toString();
	}

	/**
	 * Two itineraries are equal when their transfers and routeLegs match, with null matching only
	 * null; every other field, including legs and times, is ignored. hashCode uses the same two
	 * fields, so the pair stays consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (!(o instanceof Itinerary))
			return false;

		Itinerary other = (Itinerary) o;

		if (transfers != null ? !transfers.equals(other.transfers)
				: other.transfers != null)
			return false;

		return routeLegs != null ? routeLegs.equals(other.routeLegs)
				: other.routeLegs == null;
	}

	@Override
	public int hashCode() {
		int result = transfers != null ? transfers.hashCode() : 0;
		result = 31 * result + (routeLegs != null ? routeLegs.hashCode() : 0);
		return result;
	}

	/**
	 * Passes each Leg in every group to Leg.setStopCoordinate; routeLegs must not be null here.
	 */
	public void setStopCoordinate() {
		for (int i = 0; i < routeLegs.size(); i++) {
			for (Leg leg : routeLegs.get(i)) {
				leg.setStopCoordinate();
			}
		}
	}

	/**
	 * Builds the list on the first call and returns the same instance afterwards, so later edits
	 * to routeLegs or legs are not seen. With groups present it makes one display leg per group;
	 * otherwise it wraps the whole flat list as one display leg. When both are null or empty it
	 * returns an empty list and, since nothing was cached, tries again on the next call.
	 */
	public List<com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg> getLegs() {

		if (displayLegs == null) {

			if (routeLegs != null && routeLegs.size() > 0) {
				displayLegs = new ArrayList<com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg>();
				if (routeLegs != null) {
					for (List<Leg> forConnectionLegs : routeLegs) {
						com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg openTripPlannerLeg = new com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg(
								forConnectionLegs);
						displayLegs.add(openTripPlannerLeg);
					}
				}
			} else if(legs != null && legs.size() > 0){
				displayLegs = new ArrayList<com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg>();
				com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg openTripPlannerLeg = new com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg(
						legs);
				displayLegs.add(openTripPlannerLeg);
			}
		}

		return displayLegs != null ? displayLegs : new ArrayList<com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg>();
	}

	/**
	 * The index is a position in getLegs(), so it is looked up there; returns null when no bus,
	 * subway or LRT leg exists.
	 */
	public com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg getFirstPublicTransportLeg() {
		int firstPublicTransportLegIndex = getFirstPublicTransportLegIndex();
		if (firstPublicTransportLegIndex != -1) {
			return getLegs().get(firstPublicTransportLegIndex);
		}
		return null;
	}

	/**
	 * Return index of first public transport leg. -1 if none found.
	 */
	public int getFirstPublicTransportLegIndex() {
		// Counts display legs in getLegs() order and stops at the first whose mode is BUS, SUBWAY
		// or LRT; walking and other modes only advance the counter.
		int i = 0;
		for (com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg leg : getLegs()) {
			ModeOfTransport modeOfTransport = leg.getModeOfTransport();
			if (modeOfTransport == ModeOfTransport.BUS ||
					modeOfTransport == ModeOfTransport.SUBWAY ||
					modeOfTransport == ModeOfTransport.LRT) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Returns the first raw Leg of the group found by getFirstPublicTransportOTPLegIndex, which is
	 * the Leg whose mode matched.
	 */
	public Leg getFirstPublicTransportOTPLeg() {
		int firstPublicTransportLegIndex = getFirstPublicTransportOTPLegIndex();
		if (firstPublicTransportLegIndex != -1) {
			return routeLegs.get(firstPublicTransportLegIndex).get(0);
		}
		return null;

	}
	/**
	 * Return index of first public transport leg. -1 if none found.
	 */
	public int getFirstPublicTransportOTPLegIndex() {
		// Only the first Leg of each group is tested, and empty groups are skipped but still
		// counted, so for groups [[WALK], [], [BUS, WALK]] the result is 2. routeLegs must not be
		// null.
		int i = 0;
		for (Legs legs : routeLegs) {
			if (legs.size() > 0) {
				Leg leg = legs.get(0);
				if (leg.getModeOfTransport() == ModeOfTransport.BUS ||
						leg.getModeOfTransport() == ModeOfTransport.SUBWAY ||
						leg.getModeOfTransport() == ModeOfTransport.LRT) {
					return i;
				}
			}
			i++;
		}
		return -1;
	}

	/**
	 * A group of Leg objects that parcels itself as a plain list, so it can sit inside routeLegs
	 * and pass through writeList and readList.
	 */
	public static class Legs extends ArrayList<Leg> implements Parcelable {

		public Legs() {
		}

		protected Legs(Parcel in) {
			// readList appends into this list, which is still empty at that point, so the group
			// comes back in its written order.
			in.readList(this, Leg.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeList(this);
		}

		public static final Parcelable.Creator<Legs> CREATOR = new Parcelable.Creator<Legs>() {
			@Override
			public Legs createFromParcel(Parcel in) {
				return new Legs(in);
			}

			@Override
			public Legs[] newArray(int size) {
				return new Legs[size];
			}
		};

	}


	/**
	 * Wraps one name string; its parcel form is just that string, which may be null.
	 */
	public static class Type implements Parcelable {
		@Key
		public String name;

		public Type() {
		}

		protected Type(Parcel in) {
			name = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
		}

		public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
			@Override
			public Type createFromParcel(Parcel in) {
				return new Type(in);
			}

			@Override
			public Type[] newArray(int size) {
				return new Type[size];
			}
		};
	}
}
