/*
 * Top-level geocoding reply, with the result list and status string mapped by @Key.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

import java.util.List;

public class GoogleGeocodeResponse {

    @Key
    public List<GoogleGeocodeResult> results;

    @Key
    public String status;
}
