/*
 * Short pattern record whose id holds colon-separated parts that the getters split, e.g. "A:12:03"
 * gives agency "A", route "12" and route id "A:12".
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class PatternShort {
    @Key
    public boolean active;

    @Key
    public int cityId;

    @Key
    public String desc;

    @Key
    public String id;

    public String getAgencyId() {
        return this.id.split(":")[0];
    }

    /**
     * An id with no colon makes this and getRouteId throw ArrayIndexOutOfBoundsException.
     */
    public String getRoute() {
        return this.id.split(":")[1];
    }

    public String getRouteId() {
        String[] split = this.id.split(":");
        return  split[0] + ":" + split[1];
    }

}
