/*
 * Static, non-final String keys naming CIAM login parameters.
 */
package com.callevo.commercialcommon.lib.util.ciam.constant;

public class CIAMConstant {
  public static String codeChallenge = "codeChallenge";
  public static String codeChallengeMethod = "codeChallengeMethod";
  /**
   * The redirect URI travels under the key returnURL rather than redirectURI.
   */
  public static String redirectURI = "returnURL";
  public static String deviceProfileInfo = "deviceProfileInfo";
  public static String clientID = "clientID";
}
