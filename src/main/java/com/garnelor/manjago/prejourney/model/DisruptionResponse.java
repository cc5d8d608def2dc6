/*
 * Holds one disruption along a journey, with its type, title, description, location, icon and
 * provider. As in CustomInfoResponse, equals and hashCode depend only on id.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;

public class DisruptionResponse {
    @Key
    public String id;
    @Key
    public String type;
    @Key
    public String title;
    @Key
    public String desc;
    @Key
    public LatLng latLng;
    @Key
    public String icon;
    @Key
    public long pubDate;
    @Key
    public CustomInfoResponse.ProviderResponse provider;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisruptionResponse that = (DisruptionResponse) o;

        // A null id matches only another null id.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
