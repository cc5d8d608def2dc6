/*
 * Wraps an AltBeacon Beacon with iBeacon accessors that read the first three identifiers as UUID,
 * major and minor. The nested Builder fills an AltBeacon Beacon.Builder with the manufacturer id,
 * identifiers and parser identifier, then copies the result into an IBeacon. IBeaconParser creates
 * IBeacon instances while parsing, so parsed and built beacons share these accessors.
 */
package com.belbebex.common.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import org.altbeacon.beacon.Beacon;

public class IBeacon
        extends Beacon {

    /**
     * The manufacturer id set on built iBeacons.
     */
    public static final int MANUFACTURE_ID = 0x4C00;

    /**
     * {@inheritDoc}
     */
    @Deprecated
    public IBeacon(Parcel parcel) {
        super(parcel);
    }

    /**
     * {@inheritDoc}
     */
    public IBeacon(Beacon otherBeacon) {
        super(otherBeacon);
    }

    /**
     * {@inheritDoc}
     */
    public IBeacon() {
        super();
    }

    /**
     * Fetches the Beacons' major.
     *
     * @return The major value.
     */
    public int getMajor() {
        // Major is stored as the second identifier, which is where setMajor writes it.
        return getId2().toInt();
    }

    /**
     * Fetches the Beacons' minor.
     *
     * @return The minor value.
     */
    public int getMinor() {
        return getId3().toInt();
    }

    /**
     * Fetches the Beacons' UUID.
     *
     * @return The UUID value.
     */
    public String getUuid() {
        // Converting to a UUID expects a 16-byte first identifier, as the parser layout's i:4-19
        // field produces.
        return getId1().toUuid().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    public static final Parcelable.Creator<IBeacon> CREATOR =
            new Parcelable.Creator<IBeacon>() {
                @Override
                public IBeacon createFromParcel(Parcel parcel) {
                    // Reads through the deprecated Parcel constructor, so parcelled IBeacons come
                    // back with the IBeacon type.
                    return new IBeacon(parcel);
                }

                @Override
                public IBeacon[] newArray(int size) {
                    return new IBeacon[size];
                }
            };

    /**
     * Each setter writes straight into one shared Beacon.Builder, so calling build twice reuses
     * all earlier settings.
     */
    public static class Builder {
        public Beacon.Builder builder;

        /**
         * Creates a new builder with the iBeacon manufacturer id set.
         */
        public Builder() {
            this.builder = new Beacon.Builder();
            // The manufacturer is set once here, so every built beacon carries MANUFACTURE_ID
            // unless a caller changes the public builder field.
            builder.setManufacturer(MANUFACTURE_ID);
        }

        /**
         * Sets the bluetooth address.
         *
         * @param address
         *  The address.
         */
        public Builder setBluetoothAddress(String address) {
            builder.setBluetoothAddress(address);
            return this;
        }

        /**
         * Sets the TX power.
         *
         * @param txPower
         *  The TX power.
         */
        public Builder setTxPower(@IntRange(from = -128, to = Byte.MAX_VALUE) int txPower) {
            builder.setTxPower(txPower);
            return this;
        }

        /**
         * Set the major version of the beacon.
         *
         * @param major
         *  The major version value.
         */
        public Builder setMajor(@IntRange(from = 0, to = 65535) int major) {
            // The number is handed over as decimal text, for example 300 becomes "300", which the
            // AltBeacon builder parses into the second identifier.
            builder.setId2(String.valueOf(major));
            return this;
        }

        /**
         * Set the minor version of the beacon.
         *
         * @param minor
         *  The minor version value.
         */
        public Builder setMinor(@IntRange(from = 0, to = 65535) int minor) {
            builder.setId3(String.valueOf(minor));
            return this;
        }

        /**
         * Sets the UUID.
         *
         * @param uuid
         *  The UUID String.
         */
        public Builder setUuid(String uuid) {
            // The text is parsed as the first identifier, which getUuid later reads back as a
            // UUID.
            builder.setId1(uuid);
            return this;
        }

        /**
         * Builds a common {@link Beacon} by a {@link Beacon.Builder}.
         *
         * @return The newly created {@link Beacon} object.
         */
        public Beacon build() {
            // Uses the same parser identifier that IBeaconParser sets, so built and scanned
            // iBeacons can be told apart from other types in the same way. The result is an
            // IBeacon typed as Beacon, so callers must cast to use getMajor and similar accessors.
            builder.setParserIdentifier(BeaconUtils.nameToBeaconType(BeaconName.IBEACON));
            // returns the beacon from the builder.
            return new IBeacon(builder.build());
        }
    }
}
