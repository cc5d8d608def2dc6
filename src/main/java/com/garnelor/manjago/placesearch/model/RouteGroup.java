/*
 * A named group of routes. It has no @Key annotations, so it is filled through its setters.
 */
package com.garnelor.manjago.placesearch.model;

import java.util.List;

public class RouteGroup {

  private String GroupName;

  private List<Route> Routes;

  public String getGroupName() {
    return GroupName;
  }

  public List<Route> getRoutes() {
    return Routes;
  }

  public void setGroupName(String groupName) {
    GroupName = groupName;
  }

  public void setRoutes(List<Route> routes) {
    Routes = routes;
  }


  /**
   * Returns the group name, so views that render items with toString, such as ArrayAdapter, show
   * it; a null name returns null.
   */
  @Override
  public String toString() {
    return GroupName;
  }
}
