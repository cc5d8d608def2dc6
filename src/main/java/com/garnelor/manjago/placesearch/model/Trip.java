/*
 * Holds one trip query (origin and destination places, mode of transport, travel time, and flags
 * for arrival, departing now and favourite) and passes it between Android components as a
 * Parcelable. The address setters recompute a stored trip name from both place names. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must always
 * change together.
 */
package com.garnelor.manjago.placesearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.ModeOfTransport;

public class Trip implements Parcelable, Cloneable {

    @Key
    private boolean isArrival = false;

    @Key
    private boolean isDepartingNow = true;

    @Key
    private ModeOfTransport Mode = ModeOfTransport.PUBLIC_TRANSPORT;

    /**
     * Nullable. The Parcel keeps null apart from any time by writing a presence byte first.
     */
    @Key
    private Long travelDateTime;

    @Key
    private boolean isFavourite;

    /**
     * Cached copy of getTripName, refreshed by both address setters and written to the Parcel;
     * getTripName never reads it back and always recomputes.
     */
    @Key
    private String TripName;

    @Key
    private String StartTransitStopId;
    private PlaceModel OriginAddress;
    private PlaceModel DestinationAddress;


    public Trip() {
        super();
    }

    public Trip(Trip pTrip) {
        super();

    }

    public PlaceModel getDestinationAddress() {
        return DestinationAddress;
    }

    public ModeOfTransport getMode() {
        return Mode;
    }

    public PlaceModel getOriginAddress() {
        return OriginAddress;
    }

    public String getStartTransitStopId() {
        return StartTransitStopId;
    }


    public Long getTravelDateTime() {
        return travelDateTime;
    }

    public String getTripName() {
        // Joins the two place names with a hyphen, e.g. "Centre" and "Airport" give
        // "Centre-Airport"; if either address is null the result is the empty string.
        if (this.OriginAddress != null && this.DestinationAddress != null) {
            return this.OriginAddress.Name + "-" + this.DestinationAddress.Name;
        } else {
            return "";
        }
    }

    public boolean isArrival() {
        return isArrival;
    }

    public boolean isDepartingNow() {
        return isDepartingNow;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setIsArrival(boolean arrival) {
        isArrival = arrival;
    }

    public void setIsDepartingNow(boolean departingNow) {
        isDepartingNow = departingNow;
    }

    public void setDestinationAddress(PlaceModel destinationAddress) {
        DestinationAddress = destinationAddress;
        this.TripName = this.getTripName();
    }

    public void setIsFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setMode(ModeOfTransport mode) {
        Mode = mode;
    }

    public void setOriginAddress(PlaceModel originAddress) {
        OriginAddress = originAddress;
        this.TripName = this.getTripName();
    }

    public void setStartTransitStopId(String startTransitStopId) {
        StartTransitStopId = startTransitStopId;
    }

    public void setTravelDateTime(Long travelDateTime) {
        this.travelDateTime = travelDateTime;
    }

    /**
     * Goes through both setters so the cached name follows; after the first call both ends briefly
     * hold the same place, e.g. "B-B", before the second call makes it "B-A".
     */
    public void swapOriginAndDestination() {
        PlaceModel tmp = OriginAddress;
        this.setOriginAddress(DestinationAddress);
        this.setDestinationAddress(tmp);
    }


    /**
     * super.clone copies fields shallowly, so the clone shares the same PlaceModel objects with
     * the original rather than copies of them.
     */
    @Override
    public Trip clone() {
        try {

            return (Trip) super.clone();

        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


    /**
     * Booleans arrive as one byte each, and any non-zero byte means true.
     */
    protected Trip(Parcel in) {
        isArrival = in.readByte() != 0x00;
        isDepartingNow = in.readByte() != 0x00;
        if (in.readByte() == 0x00) {
            travelDateTime = null;
        } else {
            travelDateTime = in.readLong();
        }
        isFavourite = in.readByte() != 0x00;
        TripName = in.readString();
        Mode = (ModeOfTransport) in.readValue(ModeOfTransport.class.getClassLoader());
        StartTransitStopId = in.readString();
        OriginAddress = (PlaceModel) in.readValue(PlaceModel.class.getClassLoader());
        DestinationAddress = (PlaceModel) in.readValue(PlaceModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isArrival ? 0x01 : 0x00));
        dest.writeByte((byte) (isDepartingNow ? 0x01 : 0x00));
        // A null time writes only 0x00; a value writes 0x01 followed by the long, which the
        // constructor reads back only after seeing a non-zero byte.
        if (travelDateTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(travelDateTime);
        }
        dest.writeByte((byte) (isFavourite ? 0x01 : 0x00));
        dest.writeString(TripName);
        dest.writeValue(Mode);
        dest.writeString(StartTransitStopId);
        dest.writeValue(OriginAddress);
        dest.writeValue(DestinationAddress);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };
}
