/*
 * Compact stop record with city id, code, name, coordinates and a nullable dist value, all bound
 * by @Key.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class StopShort {

    @Key
    public int cityId;

    @Key
    public String code;

    @Key
    public String desc;

    @Key
    public Double dist;

    @Key
    public String id;

    @Key
    public Double lat;

    @Key
    public Double lon;

    @Key
    public String name;

}
