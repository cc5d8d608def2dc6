/*
 * Body of the locate-by-Wi-Fi request: the access points seen around the device.
 */
package com.garnelor.hugo.user.geofence.model;

import java.util.List;

public class LocateRequest {
    public List<MacAddress> wifiAccessPoints;
}
