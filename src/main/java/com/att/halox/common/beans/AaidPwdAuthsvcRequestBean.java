/*
 * Holds a user ID and password on top of the shared authorization request fields that the long
 * constructor passes to BaseRequest. The build methods change this same instance and return it, so
 * calls can be chained after the no-argument constructor. Extra POST parameters are merged into
 * one map that is never replaced, and toString hides the password.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

import java.util.HashMap;
import java.util.Map;

public class AaidPwdAuthsvcRequestBean extends BaseRequest {
  /**
   * Created with the object, so getExtraPostParams never returns null even if
   * buildExtraPostParameters is never called.
   */
  private Map<String, String> extraPostParams = new HashMap<String, String>();
  private String userID;
  private String password;
  public AaidPwdAuthsvcRequestBean(){}
  public AaidPwdAuthsvcRequestBean(String userID, String password, ResponseType[] responseType, String clientId,
      String redirectUri, ScopeItem[] scope, String loginHint, String codeChallenge, String acrValues, String langPref,
      String mktPref, String deviceId, String appVersion, String osVersion, String osPlatform, String deviceBrand,
      String deviceModel, String sessionId, String state, String radius, String linkId, CCLanguage ccLang,
      String usrIdType, String domain, String ipAddress, String xAPPName) {
    super(responseType, clientId, redirectUri, scope, loginHint, acrValues, codeChallenge, langPref, mktPref, deviceId,
        appVersion, osVersion, osPlatform, deviceBrand, deviceModel, sessionId, state, radius, linkId, ccLang, usrIdType,
        domain, ipAddress, xAPPName);
    this.userID = userID;
    this.password = password;
  }

  /**
   * Merges into the existing map rather than replacing it: null or empty input is ignored, earlier
   * entries stay, and a repeated key takes the newer value.
   */
  public AaidPwdAuthsvcRequestBean buildExtraPostParameters(Map<String, String> extraCommonParams) {
    if (extraCommonParams != null && !extraCommonParams.isEmpty()) {
      extraPostParams.putAll(extraCommonParams);
    }
    return this;
  }

  public AaidPwdAuthsvcRequestBean buildPassword(String password) {
    this.password = password;
    return this;
  }

  public AaidPwdAuthsvcRequestBean buildUserID(String userID) {
    this.userID = userID;
    return this;
  }

  /**
   * Returns the map itself, so changes the caller makes to it go into this bean.
   */
  public Map<String, String> getExtraPostParams() {
    return extraPostParams;
  }

  public String getPassword() {
    return password;
  }

  public String getUserID() {
    return userID;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  @Override
  public String toString() {
    // A set password prints as ******, and a null one prints as null.
    return super.toString() + ",AaidPwAuthNAuthsvcRequestBean{" +
						"userID=" + userID +
           ", password=" + (password == null ? null : "******") +
         '}';
  }
}
