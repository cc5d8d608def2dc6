/*
 * JSON-bound stop record. Coordinates, location type, vehicle type, vehicleTypeSet and wheelchair
 * boarding use boxed types, so any field missing from the JSON stays null.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class Stop {
    @Key
    public String code;
    @Key
    public String desc;
    @Key
    public String id;
    @Key
    public Double lat;
    @Key
    public Integer locationType;
    @Key
    public Double lon;
    @Key
    public String name;
    @Key
    public String url;
    @Key
    public Integer vehicleType;
    @Key
    public Boolean vehicleTypeSet;
    @Key
    public Integer wheelchairBoarding;
}
