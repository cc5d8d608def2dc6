/*
 * Pairs a pattern id with a route; Stop keeps a list of these.
 */
package com.garnelor.hugo.user.models.journeyassist;

public class RouteInfo {

    public String patternId;
    public String route;
}
