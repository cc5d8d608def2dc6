/*
 * Flattened route record: id, names, mode, agency name, city id and colour, all bound by @Key.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class RouteShort {

    @Key
    public String id;

    @Key
    public String shortName;

    @Key
    public String longName;

    @Key
    public String mode;

    @Key
    public String agencyName;

    @Key
    public int cityId;

    @Key
    public String color;

}
