/*
 * Carries one stop's ETA reply: its stop id and the services listed for it.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;

import java.util.List;

public class BusStopEtaResponse {
    @Key
    public String stopId;

    @Key
    public List<ServiceInfo> services;

}
