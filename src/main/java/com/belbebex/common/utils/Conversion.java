/*
 * Converts between byte arrays and UUIDs, ints, longs, floats and hex text. The read and write
 * helpers move whole bytes at a caller-given offset in either byte order. They build the value one
 * byte slot at a time with shifts, so they only handle widths of 1 to 4 bytes for int and 1 to 8
 * bytes for long. The write helpers change the caller's array in place and return that same array,
 * so calls can be chained over one buffer. Hex encoding uses the shared uppercase hexDigits table,
 * and hex decoding expects two characters per byte.
 */
package com.belbebex.common.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Conversion methods from/to different data types.
 */
public class Conversion {
    /**
     * Conversion methods from/to UUIDs.
     */
    public static class Uuid {
        /**
         * Creates a UUID from an array of bytes
         *
         * @param bytes Array of bytes
         * @return UUID representation of the array of bytes
         */
        public static UUID bytesToUUID(byte[] bytes) {
            // A wrapped ByteBuffer is big-endian by default, so the first 8 bytes become the high
            // half; only the first 16 bytes are read, and a shorter array makes getLong throw.
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            long high = bb.getLong();
            long low = bb.getLong();
            return new UUID(high, low);
        }

        /**
         * Creates an array of bytes from a UUID
         *
         * @param uuid UUID to parse into an array of bytes
         * @return Array of bytes containing the provided UUID
         */
        public static byte[] UUIDToBytes(UUID uuid) {
            // The 16-byte layout is most significant half first, the inverse of bytesToUUID, so
            // the two methods round-trip.
            byte[] bytes = new byte[16];
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            bb.putLong(uuid.getMostSignificantBits());
            bb.putLong(uuid.getLeastSignificantBits());
            return bb.array();
        }
    }

    /**
     * Reads a big-endian Integer from a certain position in an array of bytes.
     *
     * @param b      Array of bytes to take Integer from.
     * @param srcPos Position of the first byte to read from, big-endian (most significant byte).
     * @param nBytes Number of bytes to read.
     * @return Integer read
     */
    public static int readIntBigEndian(byte[] b, int srcPos, int nBytes) {//DONT USE TO READ HALF-BYTES, ONLY SIZES OF 8,16,24,32
        // Precedence makes this (empty array at position 0) or (zero bytes requested); a negative
        // nBytes also skips the loop and yields 0.
        if (b.length == 0 && srcPos == 0 || nBytes == 0) return 0; // byte[] is empty or requesting empty data from it
        // Rejects nBytes of 5 or more; with 4 bytes the top byte lands in the sign bit, so the
        // result can be negative.
        if ((nBytes - 1) * 8 >= 32 /*nBytes is out of range (max 4)*/)
            throw new IllegalArgumentException("(nBytes-1)*8 is greater or equal to than 32");
        int newInt = 0;
        for (int i = 0; i < nBytes; i++) {
            newInt &= ~(0xFF << (i * 8));                 // Prepare to write byte (use mask with only the byte in question set to 0)
            // The last byte of the field goes to the lowest slot; for b={0x12,0x34}, srcPos 0,
            // nBytes 2, i=0 stores 0x34 and i=1 stores 0x12<<8, giving 0x1234.
            newInt |= (b[nBytes - 1 - i + srcPos] & 0xFF) << (i * 8); // Set the byte
        }
        return newInt;
    }


    /**
     * Reads a big-endian set of Longs from an array of bytes.
     *
     * @param b      Array of bytes to read data from.
     * @param srcPos Position to start reading from, big-endian (most significant byte).
     * @param nBytes Number of bytes to read.
     * @return Long constructed from the provided data.
     */
    public static long readLongBigEndian(byte[] b, int srcPos, int nBytes) {//DONT USE TO READ HALF-BYTES, ONLY SIZES OF 8,16,24,32...64
        if (b.length == 0 && srcPos == 0 || nBytes == 0) return 0; // byte[] is empty or requesting empty data from it
        if ((nBytes - 1) * 8 >= 64 /*nBytes is out of range (max 8)*/)
            throw new IllegalArgumentException("(nBytes-1)*8+dstPos is greater or equal to than 64");
        long newLong = 0;
        for (int i = 0; i < nBytes; i++) {
            newLong &= ~(0xFFL << (i * 8));                // Prepare to write byte (use mask with only the byte in question set to 0)
            // The cast to long comes before the 0xFF mask and the shift, so shifts of 32 bits and
            // more work; an int shift would wrap modulo 32.
            newLong |= ((long) b[nBytes - 1 - i + srcPos] & 0xFF) << (i * 8); // Set the byte
        }
        return newLong;
    }

    /**
     * Reads a little-endian Integer from a certain position in an array of bytes.
     *
     * @param b      Array of bytes to take Integer from.
     * @param srcPos Position of the first byte to read from, little-endian (least significant byte).
     * @param nBytes Number of bytes to read.
     * @return Integer read
     */
    public static int readIntLittleEndian(byte[] b, int srcPos, int nBytes) {//DONT USE TO READ HALF-BYTES, ONLY SIZES OF 8,16,24,32
        // The guards match readIntBigEndian; only the direction in which the bytes are read
        // differs.
        if (b.length == 0 && srcPos == 0 || nBytes == 0) return 0; // byte[] is empty or requesting empty data from it
        if ((nBytes - 1) * 8 >= 32 /*nBytes is out of range (max 4)*/)
            throw new IllegalArgumentException("(nBytes-1)*8+dstPos is greater or equal to than 32");
        int newInt = 0;
        for (int i = 0; i < nBytes; i++) {
            newInt &= ~(0xFF << (i * 8));     // Prepare to write byte (use mask with only the byte in question set to 0)
            // Here the first byte is the least significant; for b={0x34,0x12}, srcPos 0, nBytes 2,
            // the result is 0x1234.
            newInt |= (b[i + srcPos] & 0xFF) << (i * 8); // Set the byte
        }
        return newInt;
    }

    /**
     * Reads a little-endian Long from a certain position in an array of bytes.
     *
     * @param b      Array of bytes to read data from.
     * @param srcPos Position to start reading from, little-endian (least significant byte).
     * @param nBytes Number of bytes to read.
     * @return Long constructed from the provided data.
     */
    public static long readLongLittleEndian(byte[] b, int srcPos, int nBytes) {//DONT USE TO READ HALF-BYTES, ONLY SIZES OF 8,16,24,32...64
        // With 8 bytes the last byte read fills the sign bit of the long; fewer bytes always give
        // a non-negative result.
        if (b.length == 0 && srcPos == 0 || nBytes == 0) return 0; // byte[] is empty or requesting empty data from it
        if ((nBytes - 1) * 8 >= 64 /*nBytes is out of range (max 8)*/)
            throw new IllegalArgumentException("(nBytes-1)*8+dstPos is greater or equal to than 64");
        long newLong = 0;
        for (int i = 0; i < nBytes; i++) {
            newLong &= ~(0xFFL << (i * 8));   // Prepare to write byte (use mask with only the byte in question set to 0)
            newLong |= ((long) b[i + srcPos] & 0xFF) << (i * 8); // Set the byte
        }
        return newLong;
    }

    /**
     * Writes a big-endian Integer into an array of bytes at a certain position.
     *
     * @param v      Value to write big-endian.
     * @param b      Byte array to write to.
     * @param dstPos Position to start writing from, big-endian. (most significant byte)
     * @param nBytes Number of bytes to write.
     * @return The array of bytes with the new int writen in it, at dstPos.
     */
    public static byte[] writeIntBigEndian(int v, byte[] b, int dstPos, int nBytes) {//DO NOT USE TO WRITE 4 to 7 BITS. Only 8,16,24,32
        // Nothing is written for nBytes 0, and the array comes back unchanged.
        if (nBytes == 0) return b; //writing empty data to it
        if ((nBytes - 1) * 8 >= 32 /*nBytes is out of range*/)
            throw new IllegalArgumentException("(nBytes-1)*8 is greater or equal to than 32");

        for (int i = 0; i < nBytes; i++) {
            // Only the low nBytes of v are stored, with the most significant of them first;
            // v=0x1234, dstPos 2, nBytes 2 sets b[2]=0x12 and b[3]=0x34.
            b[nBytes - 1 - i + dstPos] = (byte) ((v >> i * 8) & 0xFF);
        }
        return b;
    }

    /**
     * Writes a little-endian Integer into an array of bytes at a certain position.
     *
     * @param v      Value to write little-endian.
     * @param b      Byte array to write to.
     * @param srcPos Position to start writing from, little-endian. (least significant byte)
     * @param nBytes Number of bytes to write.
     * @return The array of bytes with the new data stored.
     */
    public static byte[] writeIntLittleEndian(int v, byte[] b, int srcPos, int nBytes) {//DO NOT USE TO WRITE 4 to 7 BITS. Only 8,16,24,32
        if (nBytes == 0) return b; //writing empty data to it
        if ((nBytes - 1) * 8 >= 32 /*nBytes is out of range*/)
            throw new IllegalArgumentException("(nBytes-1)*8+srcPos is greater or equal to than 32");

        for (int i = 0; i < nBytes; i++) {
            // The byte order is the reverse of writeIntBigEndian: b[srcPos] gets the lowest byte
            // of v.
            b[i + srcPos] = (byte) ((v >> i * 8) & 0xFF);
        }
        return b;
    }

    /**
     * Writes a big-endian Long into an array of bytes at a certain position.
     *
     * @param v      Value to write big-endian.
     * @param b      Byte array to write to.
     * @param srcPos Position to start writing from, big-endian. (most significant byte)
     * @param nBytes Number of bytes to write.
     * @return The array of bytes with the new data stored.
     */
    public static byte[] writeLongBigEndian(long v, byte[] b, int srcPos, int nBytes) {//DO NOT USE TO WRITE 4 to 7 BITS. Only 8,16,24,32
        if (nBytes == 0) return b; //writing empty data to it
        if ((nBytes - 1) * 8 >= 64 /*nBytes is out of range*/)
            throw new IllegalArgumentException("(nBytes-1)*8+srcPos is greater or equal to than 64");

        for (int i = 0; i < nBytes; i++) {
            // The long shift uses the full 64-bit value, so every nBytes from 1 to 8 can be
            // written.
            b[nBytes - 1 - i + srcPos] = (byte) ((v >> i * 8) & 0xFF);
        }
        return b;
    }

    /**
     * Writes a little-endian Long into an array of bytes at a certain position.
     *
     * @param v      Value to write little-endian.
     * @param b      Byte array to write to.
     * @param dstPos Position to start writing from, little-endian. (least significant byte)
     * @param nBytes Number of bytes to write.
     * @return The array of bytes with the new data stored.
     */
    public static byte[] writeLongLittleEndian(long v, byte[] b, int dstPos, int nBytes) {//DO NOT USE TO WRITE 4 to 7 BITS. Only 8,16,24,32
        if (nBytes == 0) return b; //writing empty data to it
        if ((nBytes - 1) * 8 >= 64 /*nBytes is out of range*/)
            throw new IllegalArgumentException("(nBytes-1)*8+srcPos is greater or equal to than 64");

        for (int i = 0; i < nBytes; i++) {
            // Indices dstPos to dstPos+nBytes-1 must exist in b, or the array access throws
            // partway through the write.
            b[i + dstPos] = (byte) ((v >> i * 8) & 0xFF);
        }
        return b;
    }

    /**
     * Converts an array of bytes to a string of hex values.
     *
     * @param bytes Array of bytes.
     * @return String of hex values.
     */
    public static String toHexString(byte[] bytes) {
        // Each byte gives two characters, high nibble first; for example 0x0A gives "0A" and -1
        // gives "FF".
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            // Masking with 0xFF above keeps v in 0..255, so v>>>4 stays a valid index from 0 to
            // 15.
            chars[i * 2] = hexDigits[v >>> 4];
            chars[i * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Hex digits array.
     */
    public final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Converts a float value into an array of bytes following the specified Endianness.
     *
     * @param value     Value to parse into bytes.
     * @param byteOrder Byte order to read the float.
     * @return The provided float in the form of 4-bytes array.
     */
    public static byte[] floatToBytes(float value, ByteOrder byteOrder) {
        // The 4 bytes are the float's IEEE 754 bit pattern in the chosen order.
        return ByteBuffer.allocate(4).order(byteOrder).putFloat(value).array();
    }

    /**
     * Converts a string containing a non-spaced hex dump to an array of bytes.
     *
     * @param s String containing HEX data.
     * @return Array of bytes from the HEX text string.
     */
    public static byte[] hexStringToBytes(String s) {
        int len = s.length();
        // An odd-length string still has its last pair read, so charAt(i+1) goes past the end and
        // throws.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair becomes high nibble times 16 plus low nibble; "1aFF" gives {0x1A, 0xFF},
            // since Character.digit accepts either case.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
