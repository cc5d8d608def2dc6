/*
 * Holds one vehicle arrival at a stop, either built from an EtaInfo message or restored from a
 * Parcel, and sortable by its minute count. The EtaInfo constructor derives the minute count,
 * copies position and stop data, and turns the wheelchair flag and load code into OTPAPIUtil
 * enums. writeToParcel and the Parcel constructor share one field order, with a presence byte in
 * front of every nullable number, so both must change together.
 */
package com.garnelor.manjago.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.messaging.api.OTPAPIUtil;
import com.garnelor.manjago.messaging.model.EtaInfo;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;

import java.util.ArrayList;

public class ETAModel implements Parcelable, Comparable<ETAModel> {

    public String vehicleId;
    /**
     * ETA is the minute count from OTPWSRespository.getMinutesUntil, while estimatedArrival keeps
     * the raw timestamp it was derived from.
     */
    public Integer ETA;
    public long estimatedArrival;

    public boolean isRealTime;
    public Double latitude;
    public Double longitude;
    public Float bearing;
    public Integer stopCount;
    public OTPAPIUtil.LoadStatus loadStatus;


    @Override
    public int compareTo(ETAModel etaModel) {
        if (ETA < etaModel.ETA)
            return -1;
        else if (ETA > etaModel.ETA)
            return 1;
        else
            return 0;
    }

    public ArrayList<OTPAPIUtil.Feature> features;

    public ETAModel(EtaInfo arrival) {
        // ETA is computed once here and nothing in this class refreshes it, while estimatedArrival
        // keeps the exact arrival time.
        this.ETA = OTPWSRespository.getMinutesUntil(arrival.estimatedArrival.getValue());
        this.estimatedArrival = arrival.estimatedArrival.getValue();
        this.vehicleId = arrival.vehicleId;

        this.latitude = arrival.latitude;
        this.longitude = arrival.longitude;
        this.bearing = arrival.bearing;
        this.stopCount = arrival.stopCount;

        this.isRealTime = arrival.isRealTime;
        // features is always non-null after this constructor; the no-arg constructor leaves it
        // null, which writeToParcel handles with a presence byte.
        this.features = new ArrayList<>();
        if (arrival.wab) {
            features.add(OTPAPIUtil.Feature.WHEELCHAIR_ACCESSIBLE);
        }

        // Load codes are matched ignoring case: SDA, SEA and LSD map to their LoadStatus values,
        // and any other non-null code becomes NO_INFO. A missing code stays null, which keeps
        // absent distinct from unrecognised.
        if (arrival.load == null) {
            this.loadStatus = null;
        } else if (arrival.load.equalsIgnoreCase("SDA")) {
            this.loadStatus = OTPAPIUtil.LoadStatus.STANDING_AVAILABLE;
        } else if (arrival.load.equalsIgnoreCase("SEA")) {
            this.loadStatus = OTPAPIUtil.LoadStatus.SEATS_AVAILABLE;
        } else if (arrival.load.equalsIgnoreCase("LSD")) {
            this.loadStatus = OTPAPIUtil.LoadStatus.LIMITED_STANDING;
        } else {
            this.loadStatus = OTPAPIUtil.LoadStatus.NO_INFO;
        }
    }

    public ETAModel() {
    }

    @Override
    public int hashCode() {
        return ETA;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vehicleId);
        // A 0 byte marks a null value and a 1 byte marks a value that follows; the Parcel
        // constructor reads this byte first to decide whether to read the number.
        if (this.ETA == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ETA);
        }
        dest.writeLong(this.estimatedArrival);
        dest.writeByte(this.isRealTime ? (byte) 1 : (byte) 0);
        if (this.latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.latitude);
        }
        if (this.longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.longitude);
        }
        if (this.bearing == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.bearing);
        }
        if (this.stopCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.stopCount);
        }
        // writeValue records the enum's type with it and accepts null, so loadStatus needs no
        // presence byte.
        dest.writeValue(this.loadStatus);
        if (this.features == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.features);
        }
    }

    protected ETAModel(Parcel in) {
        this.vehicleId = in.readString();
        this.ETA = in.readByte() == 0 ? null : in.readInt();
        this.estimatedArrival = in.readLong();
        this.isRealTime = in.readByte() != 0;
        this.latitude = in.readByte() == 0 ? null : in.readDouble();
        this.longitude = in.readByte() == 0 ? null : in.readDouble();
        this.bearing = in.readByte() == 0 ? null : in.readFloat();
        this.stopCount = in.readByte() == 0 ? null : in.readInt();
        // Fields are read in exactly the order writeToParcel wrote them; the class loaders let
        // readValue and readList rebuild the enum values.
        this.loadStatus = (OTPAPIUtil.LoadStatus) in.readValue(OTPAPIUtil.LoadStatus.class.getClassLoader());
        if (in.readByte() == 0x01) {
            this.features = new ArrayList<>();
            in.readList(this.features, OTPAPIUtil.Feature.class.getClassLoader());
        } else {
            this.features = null;
        }
    }

    public static final Creator<ETAModel> CREATOR = new Creator<ETAModel>() {
        @Override
        public ETAModel createFromParcel(Parcel source) {
            return new ETAModel(source);
        }

        @Override
        public ETAModel[] newArray(int size) {
            return new ETAModel[size];
        }
    };
}
