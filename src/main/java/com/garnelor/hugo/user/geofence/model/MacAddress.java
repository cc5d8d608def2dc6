/*
 * One Wi-Fi access point seen in a scan: its MAC address (BSSID) and signal level in dBm. Two
 * entries with the same MAC address are equal, so a set keeps one of each access point.
 */
package com.garnelor.hugo.user.geofence.model;

public class MacAddress {
    public String macAddress;
    public int signalStrength;
    public transient String BSSID;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MacAddress)) return false;
        MacAddress other = (MacAddress) o;
        return macAddress == null ? other.macAddress == null : macAddress.equals(other.macAddress);
    }

    @Override
    public int hashCode() {
        return macAddress == null ? 0 : macAddress.hashCode();
    }
}
