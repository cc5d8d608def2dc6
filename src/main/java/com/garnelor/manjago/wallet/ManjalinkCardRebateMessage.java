/*
 * Plain data holder for a card rebate message that can travel in Android Parcels. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, because a Parcel carries no
 * field names.
 */
package com.garnelor.manjago.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ManjalinkCardRebateMessage implements Parcelable {
    public Date timestamp;
    public Date expiryDate;
    public String cuid;
    public String cardSerial;
    public Double rebate;
    public String month;
    public String year;
    public String cardImageUrl;

    public ManjalinkCardRebateMessage() {
    }

    protected ManjalinkCardRebateMessage(Parcel in) {
        // Dates are read as epoch milliseconds, with -1 standing for null, matching what
        // writeToParcel writes.
        long tmpTimestamp = in.readLong();
        this.timestamp = tmpTimestamp != -1 ? new Date(tmpTimestamp) : null;
        long tmpExpiryDate = in.readLong();
        this.expiryDate = tmpExpiryDate != -1 ? new Date(tmpExpiryDate) : null;
        cuid = in.readString();
        cardSerial = in.readString();
        // A flag byte comes before the rebate: 0 means null and no double follows, 1 means a
        // double follows.
        if (in.readByte() == 0) {
            rebate = null;
        } else {
            rebate = in.readDouble();
        }
        month = in.readString();
        year = in.readString();
        cardImageUrl = in.readString();
    }

    /**
     * CREATOR is the static field Parcelable requires so that Android can rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Creator<ManjalinkCardRebateMessage> CREATOR = new Creator<ManjalinkCardRebateMessage>() {
        @Override
        public ManjalinkCardRebateMessage createFromParcel(Parcel in) {
            return new ManjalinkCardRebateMessage(in);
        }

        @Override
        public ManjalinkCardRebateMessage[] newArray(int size) {
            return new ManjalinkCardRebateMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this write order must also be made in the Parcel constructor, or values
        // will be read into the wrong fields.
        dest.writeLong(this.timestamp != null ? this.timestamp.getTime() : -1);
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
        dest.writeString(cuid);
        dest.writeString(cardSerial);
        if (rebate == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(rebate);
        }
        dest.writeString(month);
        dest.writeString(year);
        dest.writeString(cardImageUrl);
    }
}
