/*
 * Tells the travel modes of a route leg apart: transit modes (bus, rail, subway, tram, ferry,
 * cable car, gondola, funicular and the grouped transit modes) against walking, cycling and
 * driving.
 */
package com.garnelor.hugo.user.utils;

import com.garnelor.hugo.user.type.TravelMode;

public class ServiceUtil {

  private ServiceUtil() {
  }

  public static boolean isTransitMode(String mode) {
    if (mode == null) {
      return false;
    }
    for (TravelMode travelMode : new TravelMode[]{TravelMode.TRAM, TravelMode.SUBWAY, TravelMode.RAIL,
        TravelMode.BUS, TravelMode.FERRY, TravelMode.CABLE_CAR, TravelMode.GONDOLA, TravelMode.FUNICULAR,
        TravelMode.TRANSIT, TravelMode.TRAINISH, TravelMode.BUSISH}) {
      if (travelMode.name.equalsIgnoreCase(mode)) {
        return true;
      }
    }
    return false;
  }
}
