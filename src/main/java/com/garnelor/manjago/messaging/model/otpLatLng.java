/*
 * Latitude and longitude pair, set once through the constructor and exposed as Key fields for
 * serialization.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;

public class otpLatLng {
    @Key
    public double latitude;

    @Key
    public double longitude;

    public otpLatLng(double lat,double lon) {
        this.latitude = lat;
        this.longitude = lon;
    }
}
