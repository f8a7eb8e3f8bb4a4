/*
 * Carries the values an authorization-code exchange needs: the code verifier, the authorization
 * code, the redirect URI and a device class id. The constructor stores its arguments as given,
 * nulls included, and the setters can replace any of them later. The object is mutable, and
 * nothing here checks that the values belong together.
 */
package com.callevo.commercialcommon.lib.util.ciam.model;

public class CIAMAuthCodeParameters {
  private String codeVerifier;
  private String authCode;
  private String redirectURI;
  private String deviceClassId;
  public CIAMAuthCodeParameters(String codeVerifier, String authCode, String redirectURI, String deviceClassId) {
    this.codeVerifier = codeVerifier;
    this.authCode = authCode;
    this.redirectURI = redirectURI;
    this.deviceClassId = deviceClassId;
  }

  public String getAuthCode() {
    return authCode;
  }

  public String getCodeVerifier() {
    return codeVerifier;
  }

  public String getDeviceClassId() {
    return deviceClassId;
  }

  public String getRedirectURI() {
    return redirectURI;
  }

  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  public void setCodeVerifier(String codeVerifier) {
    this.codeVerifier = codeVerifier;
  }

  public void setDeviceClassId(String deviceClassId) {
    this.deviceClassId = deviceClassId;
  }

  public void setRedirectURI(String redirectURI) {
    this.redirectURI = redirectURI;
  }
}
