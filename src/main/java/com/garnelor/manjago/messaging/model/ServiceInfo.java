/*
 * Bus service entry parsed from Key fields: status, service number, operator, pattern, originating
 * and terminating ids, and the upcoming arrivals as EtaInfo.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;

import java.util.List;

public class ServiceInfo {
    @Key
    public String status;
    @Key
    public String serviceNo;
    @Key
    public String terminatingID;
    @Key
    public String operator;
    @Key
    public String patternId;
    @Key
    public String originatingID;
    @Key
    public List<EtaInfo> nextArrivalBuses;
}
