/*
 * One transit route path mapped by @Key from capitalized response fields: route names, direction,
 * origin and destination, bus code, arrival time, polyline, path id and colour. Every field except
 * Polyline is public, so it can be read directly as well as through its getter. The setters only
 * assign and do no validation.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

public class Route {

  @Key
  public String Route;

  /**
   * PathDirection and RoutePathID are ints, so a value missing from the response leaves them at
   * Java's default 0.
   */
  @Key
  public int PathDirection;

  @Key
  public String RouteDisplayName;

  @Key
  public String Direction;

  @Key
  public String Destination;

  @Key
  public String Origin;

  @Key
  public String BusCode;

  /**
   * Arrival time is kept as the raw string from the response and is not parsed here.
   */
  @Key
  public String ArrivalTime;

  /**
   * The only private field, reached only through getPolyline and setPolyline.
   */
  @Key
  private String Polyline;

  @Key
  public int RoutePathID;

  @Key
  public String RouteColor;

  public String getArrivalTime() {
    return ArrivalTime;
  }

  public String getBusCode() {
    return BusCode;
  }

  public String getDestination() {
    return Destination;
  }

  public String getDirection() {
    return Direction;
  }

  public String getOrigin() {
    return Origin;
  }

  public int getPathDirection() {
    return PathDirection;
  }

  public String getPolyline() {
    return Polyline;
  }

  public String getRoute() {
    return Route;
  }

  public String getRouteColor() {
    return RouteColor;
  }

  public String getRouteDisplayName() {
    return RouteDisplayName;
  }

  public int getRoutePathID() {
    return RoutePathID;
  }

  public void setArrivalTime(String arrivalTime) {
    ArrivalTime = arrivalTime;
  }

  public void setBusCode(String busCode) {
    BusCode = busCode;
  }

  public void setDestination(String destination) {
    Destination = destination;
  }

  public void setDirection(String direction) {
    Direction = direction;
  }

  public void setOrigin(String origin) {
    Origin = origin;
  }

  public void setPathDirection(int pathDirection) {
    PathDirection = pathDirection;
  }

  public void setPolyline(String polyline) {
    Polyline = polyline;
  }

  public void setRoute(String route) {
    Route = route;
  }

  public void setRouteColor(String routeColor) {
    RouteColor = routeColor;
  }

  public void setRouteDisplayName(String routeDisplayName) {
    RouteDisplayName = routeDisplayName;
  }

  public void setRoutePathID(int routePathID) {
    RoutePathID = routePathID;
  }
}
