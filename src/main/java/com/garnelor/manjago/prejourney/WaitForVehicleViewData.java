/*
 * View data for waiting at a stop: route details, schedule time, platform and a nullable colour.
 */
package com.garnelor.manjago.prejourney;

public class WaitForVehicleViewData {
    public float duration;
    public TransportType modeOfTransport;
    public String stopName;
    public String route;
    public long routeScheduleTime;
    public String routeDescription;
    public String routePlatform;
    public Integer routeColor;
}
