/*
 * Geolocation reply: a position plus its accuracy, bound by @Key fields.
 */
package com.garnelor.manjago.cityselection.model;

import com.google.api.client.util.Key;

public class GoogleGeolocationResponse {
    @Key
    public Location location;
    @Key
    public double accuracy;
}
