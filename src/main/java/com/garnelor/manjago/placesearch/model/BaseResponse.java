/*
 * Wraps a single RequestReturn field, which the Google HTTP client's @Key mapping fills from the
 * response field of that name.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

public class BaseResponse {
  @Key
  private RequestReturn RequestReturn;

  public RequestReturn getRequestReturn() {
    return RequestReturn;
  }

  public void setRequestReturn(RequestReturn requestReturn) {
    RequestReturn = requestReturn;
  }
}
