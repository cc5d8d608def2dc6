/*
 * Holds one custom info item returned for a journey, with its location, description, image, timing
 * and provider. Equality and hashing use only id, so items with the same id collapse into one in
 * sets.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;

public class CustomInfoResponse {
    @Key
    public String id;
    @Key
    public LatLng latLng;
    @Key
    public String desc;
    @Key
    public String imageLink;
    @Key
    public long pubDate;
    @Key
    public String towards;
    @Key
    public int minCrossDuration;
    @Key
    public int maxCrossDuration;
    @Key
    public String source;
    @Key
    public ProviderResponse provider;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomInfoResponse that = (CustomInfoResponse) o;

        // Two instances that both have a null id compare equal.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Provider name and logo, which DisruptionResponse also reuses.
     */
    public static class ProviderResponse {
        @Key
        public String logo;
        @Key
        public String name;
    }
}
