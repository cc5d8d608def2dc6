/*
 * Return code and description pair mapped by @Key from ReturnCode and ReturnDesc. Because it
 * extends BaseResponse, it also carries a nested RequestReturn field.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

public class RequestReturn extends BaseResponse {

  @Key
  private String ReturnDesc;

  @Key
  private int ReturnCode;

  public int getReturnCode() {
    return ReturnCode;
  }

  public String getReturnDesc() {
    return ReturnDesc;
  }

  public void setReturnCode(int returnCode) {
    ReturnCode = returnCode;
  }

  public void setReturnDesc(String returnDesc) {
    ReturnDesc = returnDesc;
  }
}
