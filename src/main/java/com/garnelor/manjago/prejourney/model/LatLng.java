/*
 * Plain latitude and longitude pair used by the info and disruption models.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;

public class LatLng {
    @Key
    public double lat;
    @Key
    public double lng;
}
