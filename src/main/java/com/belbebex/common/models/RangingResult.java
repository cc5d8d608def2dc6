/*
 * Records one beacon sighting (name, type, UUID, major, minor, signal strength and the time seen)
 * as a Gson-mapped DTO. fromBeacon pulls the identifiers and RSSI out of an AltBeacon Beacon and
 * stamps the current time. The plain constructors take the same values directly.
 */
package com.belbebex.common.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;

public class RangingResult {
    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("major")
    private int major;

    @SerializedName("minor")
    private int minor;

    /**
     * The value is stored as a double, but every constructor takes an int, so it always holds a
     * whole number.
     */
    @SerializedName("rssi")
    private double rssi;

    @SerializedName("timestamp")
    private long timestamp;

    /**
     * Constructor
     *
     * @param name  This DTO name.
     * @param type  This DTO type.
     * @param uuid  This DTO's UUID.
     * @param major This DTO's major (if any).
     * @param minor This DTO's minor (if any).
     * @param rssi  RSSI data.
     */
    public RangingResult(String name, String type, String uuid, int major, int minor, int rssi) {
        // The timestamp is the moment of construction, taken from the system clock.
        this(name, type, uuid, major, minor, rssi, System.currentTimeMillis());
    }

    /**
     * Constructor
     *
     * @param name      This DTO name.
     * @param type      This DTO type.
     * @param uuid      This DTO's UUID.
     * @param major     This DTO's major (if any).
     * @param minor     This DTO's minor (if any).
     * @param rssi      RSSI data.
     * @param timestamp Unix timestamp in millisecond.
     */
    public RangingResult(String name, String type, String uuid, int major, int minor, int rssi, long timestamp) {
        this.name = name;
        this.type = type;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    /**
     * Create a DTO object from a `Beacon` object.
     *
     * @param name      This DTO name.
     * @param type      This DTO type.
     * @param rawBeacon `Beacon` object that contains RSSI data of the DTO.
     * @return A `RangingResult` object that contains RSSI data of the DTO.
     */
    @NonNull
    public static RangingResult fromBeacon(String name, String type, @NonNull Beacon rawBeacon) {
        // A missing identifier gives a null UUID or a major or minor of 0, so 0 cannot be told
        // apart from an absent identifier.
        Identifier identifier1 = rawBeacon.getId1();
        String uuid = identifier1 != null ? identifier1.toUuid().toString() : null;
        Identifier identifier2 = rawBeacon.getId2();
        int major = identifier2 != null ? identifier2.toInt() : 0;
        Identifier identifier3 = rawBeacon.getId3();
        int minor = identifier3 != null ? identifier3.toInt() : 0;

        return new RangingResult(name, type, uuid, major, minor, rawBeacon.getRssi(), System.currentTimeMillis());
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getName() {
        return name;
    }

    public double getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }
}
