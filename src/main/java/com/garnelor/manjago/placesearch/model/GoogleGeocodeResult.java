/*
 * One geocoding result. placeId is read as "place_id" through both @Key and Gson,
 * so the two parsers expect the same name.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class GoogleGeocodeResult {

    @Key
    public String formatted_address;

    @Key("place_id")
    @SerializedName("place_id")
    public String placeId;
}
