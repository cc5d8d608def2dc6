package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import com.google.api.client.util.Key;

public class Error {

    @Key
    public Integer id;

    @Key
    public String message;

    @Key
    public String msg;

    @Key
    public Boolean noPath;
}
