/*
 * PatternShort plus preference data: a prefId, a starred flag, the stop's index in the pattern and
 * the route id. Boxed types let fields missing from the response stay null.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.otp.PatternShort;

public class PatternShortExt extends PatternShort {

  @Key
  public String prefId;

  @Key
  public Boolean starred;

  @Key
  public Integer stopIndexInPattern;

  @Key
  public String routeId;
}
