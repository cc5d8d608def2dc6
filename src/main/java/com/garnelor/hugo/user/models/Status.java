/*
 * The web service's answer to an upload: whether it was accepted, with an optional message.
 */
package com.garnelor.hugo.user.models;

public class Status {
  public boolean success;
  public String message;

  public boolean isSuccess() {
    return success;
  }
}
