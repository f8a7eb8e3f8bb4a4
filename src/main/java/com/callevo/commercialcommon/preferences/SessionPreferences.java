/*
 * Typed access to session, user and PGWS3 settings kept in the inherited sharedPrefs, where each
 * getter for a stored key falls back to a fixed default when that key is unset. Subclasses supply
 * the credentials, environment, client id, API key and the production and sponsored flags. Setters
 * that return boolean use commit and hand back its result, while the void setters use apply and
 * report nothing. setSponsoredSession is the one setter that can write a second key.
 */
package com.callevo.commercialcommon.preferences;

import com.callevo.commercialcommon.lib.SharedPrefsHolder;
import com.callevo.commercialcommon.lib.net.WSCredentials;

/**
 * Centralized Shared Preferences access.
 */
@SuppressWarnings({"unused", "CommitPrefEdits"})
public abstract class SessionPreferences extends SharedPrefsHolder {

    private StringBuilder builder = new StringBuilder();


    // Session usage ---------------------------------------------------------------------------------------
    public abstract WSCredentials getCredentials();
    public abstract String getEnvironment();
    public abstract String getClientId();
    public abstract String getApiKey();
    public abstract boolean isProduction();

    // User usage ------------------------------------------------------------------------------------------
    protected String getSiteUserId() {
        // An unset id reads back as the empty default, which is also what a blank id given to
        // setSiteUserId leads to, since null is written for it.
        String stored = sharedPrefs.getString("SITE_USER_ID", "");
        return stored.isEmpty() ? "" : stored;
    }

    public boolean setSiteUserId(String user) {
        // Trimming first means " 42 " is saved as "42", while input that trims to empty, such as "
        // ", is written as null rather than as a blank string.
        String val = user != null ? user.trim() : null;
        return sharedPrefs.edit().putString("SITE_USER_ID", val == null || val.isEmpty() ? null : val).commit();
    }

    public boolean isLoggedWithCiam() {
        return sharedPrefs.getBoolean("IS_LOGGED_WITH_CIAM", false);
    }

    public boolean setLoggedWithCiam(boolean isLoggedWithCiam) {
        return sharedPrefs.edit().putBoolean("IS_LOGGED_WITH_CIAM", isLoggedWithCiam).commit();
    }

    public String getCiamRefreshToken() {
        return sharedPrefs.getString("CIAM_REFRESH_TOKEN", "");
    }

    public boolean setCiamRefreshToken(String refreshToken) {
        // An empty token is written as null, just like null input, so blank and missing tokens are
        // stored the same way.
        return sharedPrefs.edit().putString("CIAM_REFRESH_TOKEN", refreshToken == null || refreshToken.isEmpty() ? null : refreshToken).commit();
    }


    // PGWS3 usage ------------------------------------------------------------------------------------------
    public int getAuthTokenRefresh() {
        return sharedPrefs.getInt("AUTH_TOKEN_REFRESH", 1440);
    }


    public String getPgAuthSdHost() {
        return sharedPrefs.getString("HOST_PGAUTH_SD", "");
    }

    public String getSdProxy() {
        return sharedPrefs.getString("SD_PROXY", "");
    }

    public String getStaticManifestHost() {
        return sharedPrefs.getString("HOST_STATIC_MANIFEST", "");
    }

    public String getSdService() {
        return sharedPrefs.getString("SD_SERVICE", "DTVE");
    }

    public String getSdSponsor() {
        return sharedPrefs.getString("SD_SPONSOR", "DTVE_Static");
    }

    public String getSponsoredSession() {
        return sharedPrefs.getString("SPONSORED_SESSION", "firstTime");
    }

    public void setSponsoredSession(String inValue) {
        // The three failure states reset SPONSORED_MOG_SESSION to notChecked before the new value
        // is applied, so "lost" writes notChecked and then "lost", while any other value touches
        // only SPONSORED_SESSION; inValue must be non-null because equals is called on it.
        if(inValue.equals("perm-failure") || inValue.equals("lost") || inValue.equals("temp_fail")) {
            setSponsoredMogSession("notChecked");
        }
        sharedPrefs.edit().putString("SPONSORED_SESSION", inValue).apply();
    }

    public String getSponsoredAppStatus() {
        return sharedPrefs.getString("SPONSORED_APP_STATUS", "firstTime");
    }

    public void setSponsoredAppStatus(String sponsoredAppStatus) {
        sharedPrefs.edit().putString("SPONSORED_APP_STATUS", sponsoredAppStatus).apply();
    }

    public String getDaiUrlList() {
        return sharedPrefs.getString("DAI_URL_LIST", "");
    }

    public boolean isDngEnabled() {
        return sharedPrefs.getBoolean("IS_DNG_ENABLED", false);
    }

    public boolean isPurchaseOfferEnabled() {
        return sharedPrefs.getBoolean("IS_PURCHASE_OFFER_ENABLED", false);
    }

    public abstract boolean isSponsored();

    // Defaults to notChecked, the same value setSponsoredSession writes on a failure state, so an
    // unset key and a reset key read back alike.
    public String getSponsoredMogSession() { return sharedPrefs.getString("SPONSORED_MOG_SESSION", "notChecked"); }

    public void setSponsoredMogSession(String inValue) {
        sharedPrefs.edit().putString("SPONSORED_MOG_SESSION", inValue).apply();
    }

    public String getPgws3Host() {
        return sharedPrefs.getString("pgws3Host", "");
    }

}
