/*
 * Describes one stop: its coordinates, a distance, combined pattern and route strings, and
 * per-pattern RouteInfo entries.
 */
package com.garnelor.hugo.user.models.journeyassist;

import java.util.List;

public class Stop {

    public int distance;
    public double lat;
    public double lon;
    public String patternIds;
    public String placeName;
    public List<RouteInfo> routeInfos;
    public String routes;
    public String stopId;
}
