/*
 * Derives and restores a 16-bit check-in public value whose bit 15 is a toggle flag. When create
 * sees the toggle bit set, it clears that bit to get a 15-bit hashed value. It then builds a
 * 7-byte buffer from major id, minor id, a CRC-8 over those four bytes, and the CRC-16 of
 * lukResult. The hashed value is shifted by the negated CRC-16 of that buffer within 0 to 32767 to
 * give lukVersion. computeValue rebuilds the same buffer from cached ids and the stored checksum,
 * applies the CRC-16 with the opposite sign, and sets bit 15 back. Without the toggle, the public
 * value passes through unchanged.
 */
package com.belbebex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.belbebex.common.utils.CalcUtils;
import com.belbebex.common.utils.Conversion;
import com.belbebex.common.utils.CrcUtils;

public class CheckInTokenPublicValue implements Parcelable {
    public static final int TOGGLE_BIT_INDEX_IN_INT = 15; // 15th bit in `int`. Counting from least significant bit.
    /**
     * The range 0 to 32767 fits exactly in the 15 bits below the toggle bit, so setting bit 15 on
     * a value from this range never collides with its other bits.
     */
    public static final int MAX_HASHED_VALUE = 32767; // 2^15 - 1
    public static final int MIN_HASHED_VALUE = 0;

    public final int publicValue;
    public final boolean toggle;
    /**
     * When toggle is set this holds the value derived in create; when toggle is clear it holds the
     * raw public value.
     */
    public final int lukVersion;
    /**
     * This is the CRC-16 of lukResult when toggle is set, and 0 otherwise; computeValue reuses it
     * in place of lukResult.
     */
    public final int checksum;
    public final int majorId;
    public final int minorId;

    public CheckInTokenPublicValue(int publicValue, boolean toggle, int lukVersion, int majorId, int minorId, int checksum) {
        this.publicValue = publicValue;
        this.toggle = toggle;
        this.lukVersion = lukVersion;
        this.checksum = checksum;
        this.majorId = majorId;
        this.minorId = minorId;
    }

    /**
     * The read order (toggle, lukVersion, checksum, publicValue, majorId, minorId) differs from
     * the constructor's parameter order but must match writeToParcel exactly.
     */
    public CheckInTokenPublicValue(@NonNull Parcel in) {
        toggle = in.readInt() == 1;
        lukVersion = in.readInt();
        checksum = in.readInt();
        publicValue = in.readInt();
        majorId = in.readInt();
        minorId = in.readInt();
    }

    @NonNull
    public static CheckInTokenPublicValue create(int majorId, int minorId, int newPublicValue, @NonNull byte[] lukResult) {
        // For example, 32773 (0x8005) has bit 15 set, so it takes the hashed branch, while 5 does
        // not.
        boolean toggle = CalcUtils.isIntBitSet(newPublicValue, TOGGLE_BIT_INDEX_IN_INT);

        if (toggle) {
            // Continuing the example, 32773 with bit 15 cleared gives a hashed value of 5.
            int hashedValue = CalcUtils.setIntBit(newPublicValue, TOGGLE_BIT_INDEX_IN_INT, false); // Remove the `toggle` bit from `publicValue`, will also be the hashed value.

            // Prepare byte array to be used for `computeCrc16`.
            byte[] buffer = new byte[7];
            // Add major id to `buffer`.
            Conversion.writeIntBigEndian(majorId, buffer, 0, 2);
            // Add minor id to `buffer`.
            Conversion.writeIntBigEndian(minorId, buffer, 2, 2);
            // Calculate crc-8 checksum and add to `buffer`. This serves to verify the `buffer` is not broken.
            buffer[4] = (byte) CrcUtils.computeCrc8Range(buffer, 0, 4);
            // Only this CRC-16 of lukResult is kept in the result, not lukResult itself.
            int checksum = CrcUtils.computeCrc16(lukResult);
            // Add checksum of `lukResult` to `buffer`. This serves to verify `lukResult` is not changed.
            Conversion.writeIntBigEndian(checksum, buffer, 5, 2);

            // Calculate the value of LUK Version.
            int computedCheckInTokenLukVersion = (int) CalcUtils.wrapToRange(hashedValue, -CrcUtils.computeCrc16(buffer), (long) MIN_HASHED_VALUE, (long) MAX_HASHED_VALUE);

            // A negative result is rejected with IllegalStateException instead of being stored as
            // a version.
            if (computedCheckInTokenLukVersion >= 0) {
                return new CheckInTokenPublicValue(newPublicValue, true, computedCheckInTokenLukVersion, majorId, minorId, checksum);
            } else {
                // The value `computedCheckInTokenLukVersion` should be greater or equal to 0.
                throw new IllegalStateException("The calculated LUK version should not less than MIN_HASHED_VALUE(" + MIN_HASHED_VALUE + ").");
            }
        } else {
            // Without the toggle, no hashing happens; lukVersion is the public value itself and
            // the checksum is 0, so computeValue returns the same number.
            return new CheckInTokenPublicValue(newPublicValue, false, newPublicValue, majorId, minorId, 0);
        }
    }

    public int getLukVersion() {
        return lukVersion;
    }

    public int getMajorId() {
        return majorId;
    }

    public int getMinorId() {
        return minorId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPublicValue() {
        return this.publicValue;
    }

    public boolean isToggle() {
        return this.toggle;
    }

    public static final Creator<CheckInTokenPublicValue> CREATOR = new Creator<CheckInTokenPublicValue>() {
        @Override
        @NonNull
        public CheckInTokenPublicValue createFromParcel(Parcel in) {
            return new CheckInTokenPublicValue(in);
        }

        @Override
        @NonNull
        public CheckInTokenPublicValue[] newArray(int size) {
            return new CheckInTokenPublicValue[size];
        }
    };

    /**
     * The caller's major and minor ids replace the stored ones here. The result matches the
     * original public value only when these ids, together with the stored checksum, rebuild the
     * same buffer that create used.
     */
    public int computeValue(int cachedMajor, int cachedMinor) {
        int adjustedPublicValue;

        if (toggle) {
            // The buffer layout must match create byte for byte, since any difference changes the
            // CRC-16 and therefore the returned value.
            byte[] buffer = new byte[7];
            // Add major id to `buffer`.
            Conversion.writeIntBigEndian(cachedMajor, buffer, 0, 2);
            // Add minor id to `buffer`.
            Conversion.writeIntBigEndian(cachedMinor, buffer, 2, 2);
            // Calculate crc-8 checksum and add to `buffer`. This serves to verify the `buffer` is not broken.
            buffer[4] = (byte) CrcUtils.computeCrc8Range(buffer, 0, 4);

            // Add checksum of `lukResult` to `buffer`. This serves to verify the `lukResult` is not changed.
            Conversion.writeIntBigEndian(this.checksum, buffer, 5, 2);

            int computedCrc16 = CrcUtils.computeCrc16(buffer);

            // The CRC-16 is added here, whereas create passed its negation, using the same 0 to
            // 32767 bounds.
            int computedHashedLukVersion = (int) CalcUtils.wrapToRange(this.lukVersion, computedCrc16, (long) MIN_HASHED_VALUE, (long) MAX_HASHED_VALUE);

            // The toggle is always true on this branch, so this puts bit 15 back on the 15-bit
            // result.
            adjustedPublicValue = CalcUtils.setIntBit(computedHashedLukVersion, TOGGLE_BIT_INDEX_IN_INT, this.toggle);
        } else {
            adjustedPublicValue = this.lukVersion;
        }

        return adjustedPublicValue;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The boolean is stored as 1 or 0 because the Parcel constructor restores it by comparing
        // the int to 1.
        dest.writeInt(toggle ? 1 : 0);
        dest.writeInt(lukVersion);
        dest.writeInt(checksum);
        dest.writeInt(publicValue);
        dest.writeInt(majorId);
        dest.writeInt(minorId);
    }
}
