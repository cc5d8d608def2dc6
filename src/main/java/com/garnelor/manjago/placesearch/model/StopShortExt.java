/*
 * StopShort extended with a type string, walking time and distance, a polyline, and the routes,
 * patterns and exits for the stop. Boxed Integer and Float leave missing walk values null rather
 * than zero.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.otp.Exit;
import com.garnelor.manjago.placesearch.model.otp.RouteShort;
import com.garnelor.manjago.placesearch.model.otp.StopShort;

import java.util.List;

public class StopShortExt extends StopShort {

  @Key
  public String type;

  @Key
  public Integer walkTime;

  @Key
  public Float walkDistance;

  @Key
  public String polyline;

  @Key
  public List<RouteShort> routes;

  @Key
  public List<PatternShortExt> patterns;

  @Key
  public List<Exit> exits;

}
