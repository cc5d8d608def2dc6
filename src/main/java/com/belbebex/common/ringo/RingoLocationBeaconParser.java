/*
 * Parses and emits a Ringo location frame using the altbeacon layout set in the constructor.
 * fromScanData accepts a raw scan record only after it passes checks on its length, a fixed byte
 * at index 3, a frame type, a direction value and an XOR checksum, then inserts one byte so the
 * layout lines up. Any failed check hands the unchanged bytes to the base parser.
 * getBeaconAdvertisementData goes the other way, packing identifiers and data fields into a
 * 26-byte payload that ends in the XOR checksum.
 */
package com.belbebex.common.ringo;

import android.bluetooth.BluetoothDevice;

import com.belbebex.common.beacons.BeaconUtils;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

public class RingoLocationBeaconParser extends BeaconParser
{
    public static final String TAG = "RingoLocationBeaconParser";

    public RingoLocationBeaconParser()
    {
        // The data fields, in layout order, become indices 0 to 8: bytes 2-5, 10-11, 12-15, 16-19,
        // then single bytes 21 to 25. Identifiers sit at 6-7 and 8-9 and power at 20;
        // RingoLocationBeacon reads them by these indices.
        setBeaconLayout("m:0-1=ff01,d:2-5,i:6-7,i:8-9,d:10-11,d:12-15,d:16-19,p:20-20,d:21-21,d:22-22,d:23-23,d:24-24,d:25-25");
        mIdentifier = BeaconUtils.nameToBeaconType("Ringo Location Beacon");
    }

    @Override
    public Beacon fromScanData(final byte[] bytesToParse, final int rssi, final BluetoothDevice device, final long timestampMillis)
    {
        // The checks below read up to index 30, so 31 bytes is the minimum.
        if (bytesToParse.length < 31)
        {
            return super.fromScanData(bytesToParse, rssi, device, timestampMillis);
        }

        int manufacturer = bytesToParse[3];
        if (0x1b != manufacturer)
        {
            return super.fromScanData(bytesToParse, rssi, device, timestampMillis);
        }

        int frameType = (bytesToParse[5]);
        if ((0x01) != frameType)
        {
            return super.fromScanData(bytesToParse, rssi, device, timestampMillis);
        }

        /*
         * Verify direction value.
         */
        int direction = bytesToParse[24];
        if (0 != direction && 1 != direction && 2 != direction)
        {
            return super.fromScanData(bytesToParse, rssi, device, timestampMillis);
        }

        /*
        * Verify the XOR checksum of bytes 3 to 29.
        */
        int expectedXor = bytesToParse[30];
        int computedXor = 0;
        for (int i = 3; i < 30; i++)
        {
            byte b = bytesToParse[i];
            // Each byte is sign-extended before the XOR, but the result's upper bits then equal
            // its bit 7, so it still matches the sign-extended byte 30: 0x80 ^ 0x01 gives -127,
            // which is (byte) 0x81.
            computedXor ^= b;
        }

        if (expectedXor != computedXor)
        {
            return super.fromScanData(bytesToParse, rssi, device, timestampMillis);
        }

        /*
        * Insert a 0xff byte at index 5 so that the bytes match the layout above.
        */
        byte[] bytesToParseNew = new byte[(bytesToParse.length + 1)];
        // Bytes 0 to 4 keep their places, 0xff goes at 5 and the rest move up one, so the frame
        // type 0x01 checked above lands at 6 and indices 5-6 read ff 01, the layout's matcher.
        System.arraycopy(bytesToParse, 0, bytesToParseNew, 0, 5);

        byte[] ff = { (byte)0xff };
        System.arraycopy(ff, 0, bytesToParseNew, 5, 1);

        System.arraycopy(bytesToParse, 5, bytesToParseNew, 6, bytesToParse.length - 5);

        // A new RingoLocationBeacon is passed in to be filled, so the result offers the Ringo
        // getters.
        return super.fromScanData(bytesToParseNew, rssi, device, timestampMillis, new RingoLocationBeacon());
    }

    @Override
    public byte[] getBeaconAdvertisementData(Beacon beacon)
    {
        // Each value is written big-endian at a fixed width, so a route id of 300 becomes the two
        // bytes 0x01 0x2C.
        byte[] iBeaconData = BeaconParser.longToByteArray(beacon.getDataFields().get(0), 4, true);
        byte[] major = beacon.getId1().toByteArray();
        byte[] minor = beacon.getId2().toByteArray();
        byte[] routeId = BeaconParser.longToByteArray(beacon.getDataFields().get(1), 2, true);
        byte[] lat = BeaconParser.longToByteArray(beacon.getDataFields().get(2), 4, true);
        byte[] lng = BeaconParser.longToByteArray(beacon.getDataFields().get(3), 4, true);
        // Masking keeps the low byte, so a tx power of -65 becomes 0xBF.
        byte txPower = (byte) (beacon.getTxPower() & 0xFF);
        byte[] direction = BeaconParser.longToByteArray(beacon.getDataFields().get(4), 1, true);
        byte[] time1 = BeaconParser.longToByteArray(beacon.getDataFields().get(5), 1, true);
        byte[] time2 = BeaconParser.longToByteArray(beacon.getDataFields().get(6), 1, true);
        byte[] time3 = BeaconParser.longToByteArray(beacon.getDataFields().get(7), 1, true);
        byte[] time4 = BeaconParser.longToByteArray(beacon.getDataFields().get(8), 1, true);

        byte[] bitmap = new byte[26];

        // This is the frame type fromScanData requires; with it, bitmap index i lines up with scan
        // byte i + 5, so the tx power at 19 lands where the direction is read at 24.
        bitmap[0] = (byte) 0x1;

        System.arraycopy(iBeaconData, 0, bitmap, 1, 4);

        // major
        System.arraycopy(major, 0, bitmap, 5, 2);

        // minor
        System.arraycopy(minor, 0, bitmap, 7, 2);

        // routeId
        System.arraycopy(routeId, 0, bitmap, 9, 2);

        // lat
        System.arraycopy(lat, 0, bitmap, 11, 4);

        // lng
        System.arraycopy(lng, 0, bitmap, 15, 4);

        // tx power
        bitmap[19] = txPower;

        System.arraycopy(direction, 0, bitmap, 20, 1);

        System.arraycopy(time1, 0, bitmap, 21, 1);

        System.arraycopy(time2, 0, bitmap, 22, 1);

        System.arraycopy(time3, 0, bitmap, 23, 1);

        System.arraycopy(time4, 0, bitmap, 24, 1);

        /*
        * XOR checksum at scan byte 30, over scan bytes 3 to 29: the record's length 0x1b and
        * type 0xff, then bitmap bytes 0 to 24.
        */
        byte xor = (byte) (0x1b ^ 0xff);
        for (int i = 0; i < 25; i++)
        {
            xor ^= bitmap[i];
        }
        bitmap[25] = xor;

        return bitmap;
    }
}
