/*
 * JSON-bound trip with id, direction, service id and headsign; a separate type from the model
 * Trip.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class Trip {

    @Key
    public Integer direction;

    @Key
    public String id;

    @Key
    public String serviceId;

    @Key
    public String tripHeadsign;

}
