/*
 * Fixed set of travel modes in which each constant's public name field holds exactly its own
 * constant name, e.g. BUS.name is "BUS".
 */
package com.garnelor.hugo.user.type;

public enum TravelMode {

  WALK("WALK"),
  BICYCLE("BICYCLE"),
  CAR("CAR"),
  TRAM("TRAM"),
  SUBWAY("SUBWAY"),
  RAIL("RAIL"),
  BUS("BUS"),
  VEHICLE("VEHICLE"),
  FERRY("FERRY"),
  CABLE_CAR("CABLE_CAR"),
  GONDOLA("GONDOLA"),
  FUNICULAR("FUNICULAR"),
  TRANSIT("TRANSIT"),
  TRAINISH("TRAINISH"),
  BUSISH("BUSISH"),
  LEG_SWITCH("LEG_SWITCH");

  public String name;

  private TravelMode(String name) {
    this.name = name;
  }

}
