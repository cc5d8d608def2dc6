/*
 * Holds a coordinate pair as nullable Doubles, filled from the lat and lng fields of a response.
 */
package com.garnelor.manjago.streetview;

import com.google.api.client.util.Key;

public class Location {
    @Key
    public Double lat;
    @Key
    public Double lng;
}
