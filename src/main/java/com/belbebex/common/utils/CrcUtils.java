/*
 * Computes CRC-8 and CRC-16 checksums over all or part of a byte array. Each has a whole-array
 * wrapper around a range method, but the two range methods take their bounds differently: CRC-8
 * takes a start and a count, CRC-16 takes a start and an exclusive end index.
 */
package com.belbebex.common.utils;

/**
 * CRC calculation methods.
 */
public class CrcUtils {
    /**
     * Generates a CRC-8 signature from the provided array of bytes, using polynomial 0x07
     *
     * @param b Array of bytes to generate the CRC from.
     * @return CRC as an integer
     */
    public static int computeCrc8(byte[] b) {
        return computeCrc8Range(b, 0, b.length);
    }

    /**
     * Generates a CRC-8 signature from the provided array of bytes, using polynomial 0x07
     *
     * @param b      Array of bytes to generate the CRC from.
     * @param srcPos Position to begin reading data from (0:first element)
     * @param nBytes Number of data to include into the resulting CRC.
     * @return CRC as an integer.
     */
    public static int computeCrc8Range(byte[] b, int srcPos, int nBytes) {
        int crc = 0x00;
        // Bytes srcPos to srcPos+nBytes-1 are processed, so nBytes is a count, not an end index.
        for (int i = srcPos; i < srcPos + nBytes; i++) {
            crc ^= (b[i] & 0xFF);
            for (int tempI = 8; tempI > 0; tempI--) {
                int sum = (crc & 0x80);
                // Bits shifted out above bit 7 pile up in the int but never feed back into the low
                // byte, which is why the result is masked at the end; input 0x01 gives 0x107, then
                // 0x07.
                crc <<= 1;
                if (sum > 0)
                    crc ^= 0x07;
            }
        }
        return crc & 0xFF;
    }

    /**
     * Generates a CRC-16 from a provided byte array.
     *
     * @param buffer Byte array to generate the CRC from
     * @return CRC as an integer.
     */
    public static int computeCrc16(byte[] buffer) {
        return computeCrc16Range(buffer, 0, buffer.length);
    }

    /**
     * Generates a CRC-16 signature from the provided array of bytes, using the CCITT polynomial.
     *
     * @param bytes Array of bytes to calculate the CRC from.
     * @param start Position to start the CRC calculation from.
     * @param len   Position after the last byte to include into the CRC calculation (exclusive).
     * @return CRC as an integer.
     */
    public static int computeCrc16Range(byte[] bytes, int start, int len) {
        int crc = 0x0000;

        // Because the loop stops at len, len is an end index: a range starting at 4 must pass
        // 4+count.
        for (int i = start; i < len; i++) {
            crc ^= bytes[i] & 0xff; // XOR byte into least sig. byte of crc (keep byte unsigned)
            for (int j = 0; j < 8; j++) { // Loop over each bit
                int b = crc & 0x0001;
                crc = crc >>> 1;
                // 0x8408 is the bit-reversed form of the CCITT polynomial 0x1021, which fits this
                // right-shifting, least-significant-bit-first loop.
                if (b != 0)
                    crc = crc ^ 0x8408; // polynomial
            }
        }

        // Starting from 0 and shifting right keeps crc within 16 bits, so no mask is needed.
        return crc;
    }
}
