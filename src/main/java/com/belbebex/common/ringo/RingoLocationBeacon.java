/*
 * Reads a Ringo location frame back out of an altbeacon Beacon's data fields as typed values, and
 * the Builder writes the same fields in the same order. The index order is 0 random code, 1 route
 * id, 2 latitude bits, 3 longitude bits, 4 and 5 the two fix id parts, and 6 to 8 hour, minute and
 * second. Direction travels in the tx power, and major and minor in the first two identifiers. A
 * beacon with fewer data fields fails in these getters.
 */
package com.belbebex.common.ringo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbebex.common.beacons.BeaconUtils;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class RingoLocationBeacon extends Beacon
{
    /**
     * Parcel creator that rebuilds instances through the Parcel constructor below.
     */
    @Deprecated
    public static final Parcelable.Creator<RingoLocationBeacon> CREATOR = new Parcelable.Creator<RingoLocationBeacon>()
    {
        @Override
        public RingoLocationBeacon createFromParcel(final Parcel source)
        {
            return new RingoLocationBeacon(source);
        }

        @Override
        public RingoLocationBeacon[] newArray(final int size)
        {
            return new RingoLocationBeacon[size];
        }
    };

    public RingoLocationBeacon(final Beacon otherBeacon)
    {
        super(otherBeacon);
    }

    public RingoLocationBeacon()
    {
        super();
    }

    @Deprecated
    public RingoLocationBeacon(final Parcel in)
    {
        super(in);
    }

    // The direction is carried in the tx power field.
    public int getDirection()
    {
        return getTxPower();
    }

    public String getFixId()
    {
        // Each part is zero-padded to two digits and joined, so major 3 and minor 7 give "0307"; a
        // value of 100 or more adds a digit, so the length is not fixed.
        final int fixIdMajor = mDataFields.get(4).intValue();
        final int fixIdMinor = mDataFields.get(5).intValue();

        return new StringBuilder()
            .append(String.format("%02d", fixIdMajor))
            .append(String.format("%02d", fixIdMinor))
            .toString();
    }

    public int getTimeHour()
    {
        return mDataFields.get(6).intValue();
    }

    public float getLatitude()
    {
        // The field holds a float's raw bits; intValue keeps the low 32 bits and intBitsToFloat
        // restores the value, so 1065353216 becomes 1.0f.
        return Float.intBitsToFloat(mDataFields.get(2).intValue());
    }

    public float getLongitude()
    {
        return Float.intBitsToFloat(mDataFields.get(3).intValue());
    }

    public int getMajor()
    {
        // Major comes from the first identifier, not from the data fields.
        return getId1().toInt();
    }

    public int getMinor()
    {
        return getId2().toInt();
    }

    public int getTimeMinute()
    {
        return mDataFields.get(7).intValue();
    }

    public long getRandomCode()
    {
        // Returned as the full long, while the other fields are narrowed to int.
        return mDataFields.get(0);
    }

    public int getRouteId()
    {
        return mDataFields.get(1).intValue();
    }

    public int getTimeSecond()
    {
        return mDataFields.get(8).intValue();
    }

    public String getTime()
    {
        final int hour = mDataFields.get(6).intValue();
        final int minute = mDataFields.get(7).intValue();
        final int second = mDataFields.get(8).intValue();

        // Same padding as the fix id: 9, 5 and 30 give "090530".
        return new StringBuilder()
            .append(String.format("%02d", hour))
            .append(String.format("%02d", minute))
            .append(String.format("%02d", second))
            .toString();
    }

    public boolean isValid()
    {
        // All four must be non-zero; coordinates compare as floats, so -0.0f also counts as zero.
        return (0 != getMajor()) && (0 != getMinor())
            && (0 != getLatitude()) && (0 != getLongitude());
    }

    @Override
    public String toString()
    {
        return new StringBuilder()
            .append("beacon:{")
            .append("randomcode=" ).append(getRandomCode())
            .append(",major=").append(getMajor())
            .append(",minor=").append(getMinor())
            .append(",routeid=").append(getRouteId())
            .append(",latitude=").append(getLatitude())
            .append(",longitude=").append(getLongitude())
            .append(",direction=").append(getDirection())
            .append(",fixid=").append(getFixId())
            .append(",time=").append(getTime())
            .append("} ")
            .append("type ").append(mParserIdentifier)
            .toString();
    }

    /**
     * Keeps the Ringo fields itself and passes everything else straight to the wrapped
     * Beacon.Builder; build writes the fields in the index order the getters read.
     */
    public static class Builder
    {
        public Beacon.Builder beaconBuilder;

        /**
         * These bytes are sign-extended when build widens them, so (byte) 200 is stored as -56.
         */
        public byte fixIdMajor;
        public byte fixIdMinor;
        public byte timeHour;
        public byte timeMinute;
        public byte timeSecond;
        public long latitudeBits;
        public long longitudeBits;
        public long randomCode;
        public int routeId;

        public Builder()
        {
            beaconBuilder = new Beacon.Builder();
        }

        public Beacon build()
        {
            List<Long> dataFields = new ArrayList<>();
            dataFields.add(randomCode);
            dataFields.add((long)routeId);
            dataFields.add(latitudeBits);
            dataFields.add(longitudeBits);
            dataFields.add((long)fixIdMajor);
            dataFields.add((long)fixIdMinor);
            dataFields.add((long)timeHour);
            dataFields.add((long)timeMinute);
            dataFields.add((long)timeSecond);

            beaconBuilder.setDataFields(dataFields);
            // Uses the same name the parser's constructor passes to nameToBeaconType, and toString
            // prints the result as the type.
            beaconBuilder.setParserIdentifier(BeaconUtils.nameToBeaconType("Ringo Location Beacon"));

            // Copying the built Beacon into a RingoLocationBeacon makes the Ringo getters
            // available on it.
            return new RingoLocationBeacon(beaconBuilder.build());
        }

        public Builder withBluetoothAddress(final String bluetoothAddress)
        {
            beaconBuilder.setBluetoothAddress(bluetoothAddress);
            return this;
        }

        public Builder withBluetoothName(final String bluetoothName)
        {
            beaconBuilder.setBluetoothName(bluetoothName);
            return this;
        }

        public Builder withTxPower(final int txPower)
        {
            beaconBuilder.setTxPower(txPower);
            return this;
        }

        public Builder withFixId(final byte major, final byte minor)
        {
            fixIdMajor = major;
            fixIdMinor = minor;

            return this;
        }

        public Builder withLatitude(final float latitude)
        {
            // The int from floatToIntBits widens to long keeping its sign: -1.0f becomes
            // -1082130432, which getLatitude turns back into -1.0f.
            latitudeBits = Float.floatToIntBits(latitude);
            return this;
        }

        public Builder withLongitude(final float longitude)
        {
            longitudeBits = Float.floatToIntBits(longitude);
            return this;
        }

        public Builder withId1(final int id1)
        {
            beaconBuilder.setId1(String.valueOf(id1));
            return this;
        }

        public Builder withId2(final int id2)
        {
            beaconBuilder.setId2(String.valueOf(id2));
            return this;
        }

        public Builder withRandomCode(final long code)
        {
            randomCode = code;
            return this;
        }

        public Builder withRouteId(final int id)
        {
            routeId = id;
            return this;
        }

        public Builder withRssi(final int rssi)
        {
            beaconBuilder.setRssi(rssi);
            return this;
        }

        /**
         * Values are stored as given; nothing checks that they form a valid clock time.
         */
        public Builder withTime(final byte hour, final byte minute, final byte second)
        {
            timeHour = hour;
            timeMinute = minute;
            timeSecond = second;

            return this;
        }
    }
}
