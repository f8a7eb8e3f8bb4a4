/*
 * Bundles what a login web view needs and passes it between Android components as a Parcelable:
 * the full login URL, the code challenge and its method, the redirect URI and device profile info.
 * The public constructor derives the login URL from a base URL. The protected Parcel constructor
 * restores every field in the order writeToParcel wrote it. Setters can overwrite any field
 * afterwards, including the derived login URL.
 */
package com.callevo.commercialcommon.lib.util.ciam.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CIAMWebViewParameters implements Parcelable {
  /**
   * Path joined onto the account proxy base URL to form loginUrl.
   */
  private static final String loginEndPoint = "authn-tokengo/v3/loginRedirect";

  private String loginUrl;
  private String codeChallenge;
  private String codeChallengeMethod;
  private String redirectURI;
  private String deviceProfileInfo;

  /**
   * @param accountProxyUrl base URL the login endpoint path is appended to
   * @param codeChallenge
   * @param codeChallengeMethod
   * @param redirectURI
   * @param deviceProfileInfo
   */
  public CIAMWebViewParameters(String accountProxyUrl, String codeChallenge, String codeChallengeMethod,
      String redirectURI, String deviceProfileInfo) {
    // Joins base and path with exactly one added slash, so base and base/ both give
    // base/authn-tokengo/v3/loginRedirect. A null accountProxyUrl throws NullPointerException
    // here.
    if (accountProxyUrl.endsWith("/")) {
      loginUrl = accountProxyUrl + loginEndPoint;
    } else {
      loginUrl = accountProxyUrl + "/" + loginEndPoint;
    }
    this.codeChallenge = codeChallenge;
    this.codeChallengeMethod = codeChallengeMethod;
    this.redirectURI = redirectURI;
    this.deviceProfileInfo = deviceProfileInfo;
  }

  /**
   * Replaces the URL built in the constructor as is, with no slash joining applied.
   */
  public void setLoginUrl(String loginUrl) {
    this.loginUrl = loginUrl;
  }

  public void setCodeChallenge(String codeChallenge) {
    this.codeChallenge = codeChallenge;
  }

  public void setCodeChallengeMethod(String codeChallengeMethod) {
    this.codeChallengeMethod = codeChallengeMethod;
  }

  public void setRedirectURI(String redirectURI) {
    this.redirectURI = redirectURI;
  }

  public void setDeviceProfileInfo(String deviceProfileInfo) {
    this.deviceProfileInfo = deviceProfileInfo;
  }

  public String getLoginUrl() {
    return loginUrl;
  }

  public String getCodeChallenge() {
    return codeChallenge;
  }

  public String getCodeChallengeMethod() {
    return codeChallengeMethod;
  }

  public String getRedirectURI() {
    return redirectURI;
  }

  public String getDeviceProfileInfo() {
    return deviceProfileInfo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in the Parcel constructor field for field, or
    // values land in the wrong fields.
    dest.writeString(this.loginUrl);
    dest.writeString(this.codeChallenge);
    dest.writeString(this.codeChallengeMethod);
    dest.writeString(this.redirectURI);
    dest.writeString(this.deviceProfileInfo);
  }

  protected CIAMWebViewParameters(Parcel in) {
    this.loginUrl = in.readString();
    this.codeChallenge = in.readString();
    this.codeChallengeMethod = in.readString();
    this.redirectURI = in.readString();
    this.deviceProfileInfo = in.readString();
  }

  /**
   * Android uses this to rebuild instances from a Parcel through the protected constructor.
   */
  public static final Parcelable.Creator<CIAMWebViewParameters> CREATOR = new Parcelable.Creator<CIAMWebViewParameters>() {
    @Override
    public CIAMWebViewParameters createFromParcel(Parcel source) {
      return new CIAMWebViewParameters(source);
    }

    @Override
    public CIAMWebViewParameters[] newArray(int size) {
      return new CIAMWebViewParameters[size];
    }
  };
}
