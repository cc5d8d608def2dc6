/*
 * One page of stops, with the total count, page number, page size and the stops on that page.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

public class StopsResponse {

  @Key
  public int total;

  @Key
  public int page;

  @Key
  public int pageSize;

  @Key
  public StopShortExtList stops;
}
