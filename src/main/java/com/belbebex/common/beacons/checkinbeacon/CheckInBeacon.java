/*
 * Represents a check-in beacon as an AltBeacon Beacon with two identifiers and four data fields
 * that toBytes packs into 16 bytes. The nested Builder takes the identifiers and data either from
 * its public fields or from a hex string, then sets the fixed TX power and the check-in parser
 * identifier. RSSI is taken once and used for both the current and the running average value.
 */
package com.belbebex.common.beacons.checkinbeacon;

import androidx.annotation.NonNull;

import com.belbebex.common.beacons.BeaconName;
import com.belbebex.common.beacons.BeaconUtils;
import com.belbebex.common.utils.Conversion;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class CheckInBeacon
        extends Beacon {

    /**
     * Every built check-in beacon gets this TX power, whatever the hex input contains.
     */
    public static final int TX_POWER = -59;

    public CheckInBeacon() {
        super();
    }

    public CheckInBeacon(Beacon other) {
        super(other);
    }

    /**
     * Collects the checkinbeacon information into a byte array.
     *
     * @return Returns the byte array.
     */
    public byte[] toBytes() {
        // Four fields at offsets 0, 4, 8 and 12 fill 4 bytes each. With fewer than four data
        // fields, List.get throws IndexOutOfBoundsException.
        byte[] bytes = new byte[16];
        Conversion.writeLongBigEndian(mDataFields.get(0), bytes, 0, 4);
        Conversion.writeLongBigEndian(mDataFields.get(1), bytes, 4, 4);
        Conversion.writeLongBigEndian(mDataFields.get(2), bytes, 8, 4);
        Conversion.writeLongBigEndian(mDataFields.get(3), bytes, 12, 4);
        return bytes;
    }

    /**
     * Returns the second id.
     * @return returns the second id as integer
     */
    public int getSecondId() {
        return this.getId2().toInt();
    }

    /**
     * Returns the first id.
     * @return returns the first id as integer
     */
    public int getFirstId() {
        return this.getId1().toInt();
    }

    @Override
    @NonNull
    @SuppressWarnings("MethodDoesntCallSuperMethod")
    public String toString() {
        // Joins the hex of the two identifiers and then the hex of the 16 packed data bytes.
        return getId1().toHexString()
                + getId2().toHexString()
                + Conversion.toHexString(toBytes());
    }

    public static final class Builder {
        public final List<Long> dataFields = new ArrayList<>();
        public int rssi;
        public String firstId, secondId;

        @SuppressWarnings("NullableProblems")
        @NonNull
        public CheckInBeacon build() {
            // Builds from whatever the public fields hold at this moment, so a null firstId or
            // secondId goes straight to the AltBeacon builder.
            final Beacon.Builder builder = new Beacon.Builder()
                    .setId1(firstId)
                    .setId2(secondId)
                    .setDataFields(dataFields)
                    .setTxPower(TX_POWER)
                    .setParserIdentifier(BeaconUtils.nameToBeaconType(BeaconName.CHECK_IN_BEACON))
                    .setRssi(rssi)
                    .setRunningAverageRssi(rssi);
            // returns the beacon from the builder.
            return new CheckInBeacon(builder.build());
        }

        /**
         * The value becomes both the RSSI and the running average RSSI in build.
         */
        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        /**
         * Layout: hex characters 0 to 3 form firstId and 4 to 7 form secondId, and the rest must
         * supply 16 bytes for four data fields. For example, "0001" + "0002" + 32 hex characters
         * gives ids "0x0001" and "0x0002". Input shorter than 8 characters throws
         * StringIndexOutOfBoundsException.
         */
        public Builder setFromHex(@NonNull String hex) {
            this.firstId = "0x" + hex.substring(0, 4);
            this.secondId = "0x" + hex.substring(4, 8);
            byte[] tail = Conversion.hexStringToBytes(hex.substring(8));
            // Fields are appended, not replaced, so a second call leaves eight fields and toBytes
            // only ever packs the first four.
            dataFields.add(Conversion.readLongBigEndian(tail, 0, 4));
            dataFields.add(Conversion.readLongBigEndian(tail, 4, 4));
            dataFields.add(Conversion.readLongBigEndian(tail, 8, 4));
            dataFields.add(Conversion.readLongBigEndian(tail, 12, 4));
            return this;
        }
    }

}
