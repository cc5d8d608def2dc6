/*
 * JSON-bound route record with its Agency nested, names, colour and description; the Integer type
 * and bike fields stay null when absent.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class Route {
    @Key
    public Agency agency;
    @Key
    public Integer bikesAllowed;
    @Key
    public String color;
    @Key
    public String desc;
    @Key
    public String id;
    @Key
    public String longName;
    @Key
    public Integer routeBikesAllowed;
    @Key
    public String shortName;
    @Key
    public Integer type;
}
