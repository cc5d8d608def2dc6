/*
 * Pattern whose stops are given in the extended StopShortExt form, mapped by @Key.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.otp.Pattern;

import java.util.List;

public class PatternExt extends Pattern {

  @Key
  public List<StopShortExt> stops;
}
