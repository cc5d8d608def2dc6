/*
 * Holds a set of public fields about a card, its tap time, driver, route, vehicle, balance and
 * deduction, and flattens them into an Android Parcel so an instance can travel inside an Intent
 * or Bundle. The Parcel constructor and writeToParcel must read and write the same fields in
 * exactly the same order and with the same encodings, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.garnelor.manjago.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ManjalinkCardTapMessage implements Parcelable{
    public String cuid;
    public String cardSerial;
    public Date timestamp;
    public String driverName;
    public String driverId;
    public String driverPicture;
    public int numLikes;
    public int numDislikes;
    public String route;
    public String vehicleId;
    public String pathId;
    public boolean lowBalance;
    public Double cardBalance;
    public Date cardExpiry;
    public Double deductionAmount;
    public int busLikeCount;
    public int busDislikeCount;
    public String routeStart;
    public String routeEnd;
    public String cardImageUrl;
    public String deductLocation;

    /**
     * Leaves every field at its default so callers can fill the public fields directly.
     */
    public ManjalinkCardTapMessage() {
        super();
    }

    public static final Creator<ManjalinkCardTapMessage> CREATOR = new Creator<ManjalinkCardTapMessage>() {
        public ManjalinkCardTapMessage createFromParcel(Parcel in) {
            return new ManjalinkCardTapMessage(in);
        }

        public ManjalinkCardTapMessage[] newArray(int size) {
            return new ManjalinkCardTapMessage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; any change to one side must be
     * mirrored on the other or every later field is misread.
     */
    protected ManjalinkCardTapMessage(Parcel in) {
        cuid = in.readString();
        cardSerial = in.readString();
        long tmpTimestamp = in.readLong();
        // -1 marks a null date, so a Date whose getTime() is exactly -1 (one millisecond before
        // the epoch) comes back as null.
        timestamp = tmpTimestamp != -1 ? new Date(tmpTimestamp) : null;
        driverName = in.readString();
        driverId = in.readString();
        driverPicture = in.readString();
        numLikes = in.readInt();
        numDislikes = in.readInt();
        route = in.readString();
        vehicleId = in.readString();
        pathId = in.readString();
        // The boolean is stored as one byte, where any non-zero value means true.
        lowBalance = in.readByte() != 0;
        // A presence byte precedes the nullable Double: 0 means null and no double follows,
        // otherwise the double is read next.
        if (in.readByte() == 0) {
            cardBalance = null;
        } else {
            cardBalance = in.readDouble();
        }
        long tmpExpiryDate = in.readLong();
        cardExpiry = tmpExpiryDate != -1 ? new Date(tmpExpiryDate)  : null;
        // Same presence-byte scheme as cardBalance; any non-zero flag means a double follows.
        deductionAmount = in.readByte() != 0x00 ? in.readDouble() : null;
        busLikeCount = in.readInt();
        busDislikeCount = in.readInt();
        routeStart = in.readString();
        routeEnd = in.readString();
        cardImageUrl = in.readString();
        deductLocation = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cuid);
        dest.writeString(cardSerial);
        // Null dates are written as -1 to match the sentinel check in the Parcel constructor.
        dest.writeLong(timestamp != null ? timestamp.getTime() : -1);
        dest.writeString(driverName);
        dest.writeString(driverId);
        dest.writeString(driverPicture);
        dest.writeInt(numLikes);
        dest.writeInt(numDislikes);
        dest.writeString(route);
        dest.writeString(vehicleId);
        dest.writeString(pathId);
        dest.writeByte((byte) (lowBalance ? 1 : 0));
        // Writes 0x00 alone for null, or 0x01 followed by the value, because a primitive double
        // slot cannot hold null.
        if (cardBalance == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(cardBalance);
        }
        dest.writeLong(cardExpiry != null ? cardExpiry.getTime() : -1);
        if (deductionAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(deductionAmount);
        }
        dest.writeInt(busLikeCount);
        dest.writeInt(busDislikeCount);
        dest.writeString(routeStart);
        dest.writeString(routeEnd);
        dest.writeString(cardImageUrl);
        dest.writeString(deductLocation);
    }
}
