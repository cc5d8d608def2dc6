/*
 * JSON-bound exit record: a code plus nullable latitude and longitude.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class Exit {

    @Key
    public String exitCode;
    @Key
    public Double latitude;
    @Key
    public Double longitude;
}
