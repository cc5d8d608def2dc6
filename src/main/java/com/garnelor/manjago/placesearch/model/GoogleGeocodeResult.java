/*
 * One geocoding result. placeId is read as "placeId" through @Key but as "place_id" through Gson,
 * so the two parsers expect different names.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class GoogleGeocodeResult {

    @Key
    public String formatted_address;

    @Key
    @SerializedName("place_id")
    public String placeId;
}
