package com.garnelor.manjago.streetview;

import com.google.api.client.util.Key;

public class StreetViewMetaDataResponse {
    @Key
    public String status;
    @Key
    public String pano_id;
    @Key
    public String date;
    @Key
    public Location location;
    @Key
    public String copyright;
}
