/*
 * Request body for the geolocation call; considerIp defaults to true.
 */
package com.garnelor.manjago.cityselection.model;

import com.google.api.client.util.Key;

public class GeolocationPostData {
    @Key
    public boolean considerIp = true;
}
