/*
 * Holds the fields of an auth service error, annotated for JSON mapping. fullFailedResponse has no
 * annotation and is filled only through its setter, which trims the raw body, and toString leaves
 * it out.
 */
package com.att.halox.common.beans;

import com.mycomm.IProtocol.json.JSONClass;
import com.mycomm.IProtocol.json.JSONField;

@JSONClass
public class AuthsvcError {
  @JSONField
  private String appName;
  @JSONField
  private String state;
  @JSONField
  private String error;
  @JSONField
  private String error_description;
  @JSONField
  private String errorCode;
  /**
   * Not annotated, so JSON mapping does not fill it, and toString does not print it.
   */
  private String fullFailedResponse;

  public AuthsvcError(String appName, String state, String error, String error_description, String error_code) {
    this.appName = appName;
    this.state = state;
    this.error = error;
    this.error_description = error_description;
    this.errorCode = error_code;
  }

  public AuthsvcError() {
  }

  public String getAppName() {
    return appName;
  }

  public String getError() {
    return error;
  }

  /**
   * The accessor is named error_code, but it reads and writes the errorCode field.
   */
  public String getError_code() {
    return errorCode;
  }

  public String getError_description() {
    return error_description;
  }

  public String getFullFailedResponse() {
    return fullFailedResponse;
  }

  public String getState() {
    return state;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setError_code(String error_code) {
    this.errorCode = error_code;
  }

  public void setError_description(String error_description) {
    this.error_description = error_description;
  }

  public void setFullFailedResponse(String fullFailedResponse) {
    // Null or empty input is stored unchanged. Example: {&quot;a&quot;:1}<br> is stored as
    // {"a":1}. Text that starts with '<' is stored as an empty string.
    if (fullFailedResponse != null && !fullFailedResponse.isEmpty()) {
      // unescape quotes and keep only the text before the first '<'
      fullFailedResponse = fullFailedResponse.replaceAll("&quot;", "\"").split("<")[0];
    }

    this.fullFailedResponse = fullFailedResponse;
  }

  public void setState(String state) {
    this.state = state;
  }

  @Override
  public String toString() {
    return "AuthsvcError{" +
        "appName=" + appName +
        ", state=" + state +
        ", error=" + error +
        ", error_description=" + error_description +
        ", Error_code=" + errorCode +
        '}';
  }
}
