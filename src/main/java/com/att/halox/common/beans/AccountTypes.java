/*
 * Turns the domain in a user ID into a network type, turns a network type into a second account
 * label, and strips placeholder domains from user IDs. Matching uses substring checks anywhere in
 * the ID, not suffix checks.
 */
package com.att.halox.common.beans;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers for dealing with a user's login type.
 */
public class AccountTypes {
  public static final String ATTWORLD_NETWORK_TYPE = "ATTWORLD";
  public static final String DTV_NETWORK_TYPE = "DTV";
  public static final String MYACCOUNT_BELLSOUTH_NET_NETWORK_TYPE = "MYACCOUNT.BELLSOUTH.NET";
  public static final String SLIDDUM_NETWORK_TYPE = "SLID.DUM";
  public static final String DUM = ".dum";
  public static final String SLID_DOMAIN = "@slid.dum";
  public static final String DTV_DUM = "@dtv.dum";
  public static final String DTV_DOMAIN = "@dtv";
  public static final String ATT_DOMAIN = "@att.com";
  public static final String BELLSOUTH_DOMAIN = "@myaccount.bellsouth.net";
  public static final String ATT_WORLD_DOMAIN = "@attworld.com";
  public static final String DEFAULT_NETWORK_TYPE = SLIDDUM_NETWORK_TYPE;
  public static final String[] dummyDomains = {SLID_DOMAIN, DTV_DUM, DUM, DTV_DOMAIN, ATT_WORLD_DOMAIN, BELLSOUTH_DOMAIN};
  public static final String ADOBE_CTN = "CTN";
  public static final String ADOBE_DIRECTV_ID = "DIRECTVID";
  public static final String ADOBE_SLID = "SLID";
  public static final String ADOBE_USERID = "UserId";
  /**
   * key is from id's domain
   */
  private static final Map<String, String> accountTypeMap = new HashMap<String, String>() {{
    put(AccountTypes.DTV_DOMAIN, AccountTypes.DTV_NETWORK_TYPE);
    put(AccountTypes.SLID_DOMAIN, AccountTypes.SLIDDUM_NETWORK_TYPE);
    put(AccountTypes.ATT_WORLD_DOMAIN, AccountTypes.ATTWORLD_NETWORK_TYPE);
    put(AccountTypes.BELLSOUTH_DOMAIN, AccountTypes.MYACCOUNT_BELLSOUTH_NET_NETWORK_TYPE);
  }};

  /**
   * iterate all account domains to find the account type; falls back to SLID.DUM.
   */
  public static String getAccountTypeByUserIdDomain(String accountName) {
    if (!TextUtils.isEmpty(accountName)) {
      for (Map.Entry<String, String> entrySet : accountTypeMap.entrySet()) {
        if (accountName.contains(entrySet.getKey())) {
          return entrySet.getValue();
        }
      }
    }

    return AccountTypes.SLIDDUM_NETWORK_TYPE;
  }

  public static String getAdobeAccountType(String accountTypeNetworkType) {
    // Switching on a null String throws NullPointerException. Types that are not listed, ATTWORLD
    // among them, give CTN.
    switch (accountTypeNetworkType) {
      case DTV_NETWORK_TYPE:
        return ADOBE_DIRECTV_ID;
      case SLIDDUM_NETWORK_TYPE:
        return ADOBE_SLID;
      case MYACCOUNT_BELLSOUTH_NET_NETWORK_TYPE:
        return ADOBE_USERID;
      default:
        return ADOBE_CTN;
    }
  }

  /**
   * Strips the dummy domains from a user id and keeps at most the first two '@'-separated parts.
   */
  public static String removeDummyUserIdDomain(String userId) {
    if (!TextUtils.isEmpty(userId)) {
      for (String dummyDomain : dummyDomains) {
        userId = userId.replace(dummyDomain, "");
      }
      // Example: "x@y@z" has no placeholder domain and becomes "x@y", while "joe" after stripping
      // has one part and is returned as it is.
      String[] split = userId.split("@");
      if (split.length >= 2) {
        return split[0] + "@" + split[1];
      }
    }
    return userId;
  }
}
