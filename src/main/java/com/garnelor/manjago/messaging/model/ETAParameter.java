/*
 * One ETA query item, made of a stop id plus the sst flag, sent as JSON.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;

public class ETAParameter {
    @Key
    public String stopId;
    @Key
    public boolean sst;
}
