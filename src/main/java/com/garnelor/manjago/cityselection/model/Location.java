/*
 * Latitude and longitude pair as returned in the geolocation reply.
 */
package com.garnelor.manjago.cityselection.model;

import com.google.api.client.util.Key;

public class Location {
    @Key
    public double lat;
    @Key
    public double lng;
}
