/*
 * Abstract holder for an error response made of status, code, message and a variables array. It is
 * built either from given values or by parsing a JSON object with a top-level "status" and a
 * nested "requestError" object that carries code, message and variables. Parsing logs each step
 * through HaloXCommonCore, and a missing key leaves its field null.
 */
package com.att.halox.common.beans;

import com.att.halox.common.base.HaloXCommonCore;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public abstract class BaseErrorResponseBean {
  private String code;
  private String message;
  private String status;
  private JSONArray variables;

  public BaseErrorResponseBean(String status, String code, String message, JSONArray variables) {
    this.status = status;
    this.code = code;
    this.message = message;
    this.variables = variables;
  }

  public BaseErrorResponseBean(JSONObject jsonObject) {
    // A null object is rejected before any field or log is touched.
    if (jsonObject == null) {
      throw new IllegalArgumentException("JSONObject is null in BaseErrorResponseBean...");
    }
    HaloXCommonCore.yeslog.debug("ChangePasswordFirstNet error:" + JSONObjectInstrumentation.toString(jsonObject));

    // A key with the wrong type throws JSONException, which is caught and logged. Fields read
    // before it keep their values and later ones stay null. For example, a string "requestError"
    // leaves code, message and variables null but keeps status.
    try {
      if (jsonObject.has("status")) {
        status = jsonObject.getString("status");
      }
      // Logged even when status is absent, and then it prints null.
      HaloXCommonCore.logProvider.d(getClass().getSimpleName(), "status:" + status);

      if (jsonObject.has("requestError")) {
        JSONObject requestErrorObject = jsonObject.getJSONObject("requestError");

        if (requestErrorObject.has("code")) {
          code = requestErrorObject.getString("code");
        }
        if (requestErrorObject.has("message")) {
          message = requestErrorObject.getString("message");
        }
        HaloXCommonCore.logProvider.d(getClass().getSimpleName(), "code:" + code + ",message:" + message);

        // The array is kept as parsed, with no conversion of its items.
        if (requestErrorObject.has("variables")) {
          variables = requestErrorObject.getJSONArray("variables");
        }
        HaloXCommonCore.logProvider.d(getClass().getSimpleName(), "variables jSONArray:" + variables);
      }
    } catch (JSONException e) {
      HaloXCommonCore.logProvider.e(getClass().getSimpleName(), "JSONException:" + e.getMessage());
    }
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public String getStatus() {
    return status;
  }

  public JSONArray getVariables() {
    return variables;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setVariables(JSONArray variables) {
    this.variables = variables;
  }

  @Override
  public String toString() {
    return "BaseErrorResponseBean{" +
        "status=" + status +
        ", code=" + code +
        ", message=" + message +
        ", variables=" + variables +
        '}';
  }
}
