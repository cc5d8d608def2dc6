/*
 * Holds a stop message. The stop type, name and usual route pattern ids come from the post through
 * the constructor, and the route ETA list is supplied later through setRoutes.
 */
package com.garnelor.manjago.messaging.viewModel;

import java.util.List;

public class MessageStopContentItem extends MessageContentItem {

    /**
     * Null until setRoutes is called; the constructor does not set it.
     */
    private List<StopRouteETA> routes;
    private String stopName;
    private String stopType;
    private List<String> usualRoutePatternIds;

    public MessageStopContentItem(String type, String name, List<String> usualRoutePatternIds) {
        setStopType(type);
        setStopName(name);
        setUsualRoutePatternIds(usualRoutePatternIds);
    }

    /**
     * Private, so only the constructor can set the ids. The list is stored as given, not copied.
     */
    private void setUsualRoutePatternIds(List<String> ids) {
        this.usualRoutePatternIds = ids;
    }

    public List<StopRouteETA> getRoutes() {
        return this.routes;
    }

    public String getStopName() {
        return this.stopName;
    }

    public String getStopType() {
        return this.stopType;
    }

    public List<String> getUsualRoutePatternIds() {
        return this.usualRoutePatternIds;
    }

    public void setRoutes(List<StopRouteETA> routes) {
        this.routes = routes;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public void setStopType(String stopType) {
        this.stopType = stopType;
    }
}
