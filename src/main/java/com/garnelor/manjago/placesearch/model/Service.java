/*
 * The same return code and description pair as RequestReturn, but standalone, without
 * BaseResponse's nested RequestReturn.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;

public class Service {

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
