/*
 * Agency record whose @Key fields are filled by name from JSON by the Google HTTP client.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class Agency {
    @Key
    public String id;
    @Key
    public String lang;
    @Key
    public String name;
    @Key
    public String phone;
    @Key
    public String timezone;
    @Key
    public String url;
}
