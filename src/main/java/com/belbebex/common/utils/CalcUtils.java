/*
 * Static helpers for reading, setting and extracting bits in bytes and ints, and for wrapping a
 * value into an inclusive range. The methods are independent; only extractBits builds on
 * unsignedShiftRight.
 */
package com.belbebex.common.utils;

/**
 * Generic bit manipulation and calculation methods.
 */
public class CalcUtils {
    /**
     * Returns true if the bit at the specified position in byte v is set (1).
     *
     * @param v The byte where the bit will be read from
     * @param i The bit position (0-7, LSB-MSB)
     */
    public static boolean isByteBitSet(byte v, int i) {
        // The byte is widened to int with sign extension, but a mask with bit i in 0..7 only tests
        // that bit, so the sign does not change the answer.
        return (v & (1 << i)) != 0;
    }

    /**
     * Returns true if the bit at the specified position in an integer v is set (1).
     *
     * @param v The int where the bit will be read from
     * @param i The bit position (0-31, LSB-MSB)
     */
    public static boolean isIntBitSet(int v, int i) {
        return (v & (1 << i)) != 0;
    }

    /**
     * Returns the unsigned right shift on an int
     *
     * @param v Number to shift
     * @param i How many times to shift
     */
    public static int unsignedShiftRight(int v, int i) {
        // The unsigned shift fills with zeros, so a negative v does not carry its sign bit into
        // the result.
        return v >>> i;
    }

    /**
     * Extracts a range of integer bits (from MSB to LSB) from an integer, and fills the rest with
     * zeroes.
     *
     * @param v   Integer to filter from
     * @param msb MSB bit index (0-31)
     * @param lsb LSB bit index (0-31)
     * @return Resulting integer
     */
    public static int extractBits(int v, int msb, int lsb) {
        // The shifted value is masked to msb-lsb+1 bits, so msb must not be below lsb; for example
        // v=0xABCD, msb=11, lsb=4 shifts to 0xABC, masks with 0xFF and gives 0xBC.
        return unsignedShiftRight(v, lsb) & (-1 >>> (31 - (msb - lsb)));
    }

    /**
     * Set the bit at the specified position of a byte to 0 or 1.
     *
     * @param v The byte where the bit will be written
     * @param i The bit position (0-7, LSB-MSB)
     * @param b The bit value to write
     * @return A byte with the new bit set
     */
    public static byte setByteBit(byte v, int i, boolean b) {
        // The int result is cut back to a byte, so only bit positions 0..7 have any effect on the
        // returned value.
        return (byte) (b ? v | (1 << i) : v & ~(1 << i));
    }

    /**
     * Set the bit at the specified position of an int to 0 or 1.
     *
     * @param v The int where the bit will be written
     * @param i The bit position (0-31, LSB-MSB)
     * @param b The bit value to write
     * @return An int with the new bit set
     */
    public static int setIntBit(int v, int i, boolean b) {
        return b ? v | (1 << i) : v & ~(1 << i);
    }

    /**
     * Wraps around an value to keep it between the provided bounds.
     *
     * @param min Min range limit (inclusive)
     * @param max Max range limit (inclusive)
     * @param v   Current value
     * @param d   Desired delta to apply to the value
     * @return Wrapped value
     */
    public static long wrapToRange(long d, long v, long min, long max) {
        // The parameter order is delta first, then value, then min, then max.
        long range = max + 1 - min; // We want the max limit inclusive, so 360 is a valid number if max is 360, and the min is 0.

        // Shifting range from min to 0 to simplify calculation, as min and max can be independent
        v -= min;
        v += d;

        // floorDiv rounds toward negative infinity, so negative sums also wrap upward; with min=0
        // and max=360 (range 361), v=350 and d=20 give 370-361=9, and v=5 and d=-10 give
        // -5+361=356.
        return (v - range * (Math.floorDiv(v, range))) + min;
    }
}
