/*
 * Holds one set of silent-login credentials (user id, token, app id, account type and a KMSI
 * flag), built either from a JSON response or from a Parcel so it can pass between Android
 * components. The JSON constructor reads each field through tolerant helpers and marks the object
 * as JSON-loaded. writeToParcel and the Parcel constructor must keep the same field order.
 * Equality and hashing use only app id, user id and account type, so two credentials that differ
 * only in token or KMSI compare equal, and toString masks the token.
 */
package com.att.astb.lib.login.silentlogin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.att.astb.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SilentLoginCredentials implements Parcelable {
    private String userId;
    private String token;
    private String appId;
    private boolean jsonLoaded = false;
    private boolean kmsi=false;
    private String accountType;

    /**
     * Reads the fields in the order writeToParcel writes them: four strings, then the jsonLoaded
     * and kmsi bytes; a change to one side must be mirrored on the other.
     */
    protected SilentLoginCredentials(Parcel in) {
        userId = in.readString();
        token = in.readString();
        appId = in.readString();
        accountType = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        jsonLoaded = in.readByte() != 0;
        kmsi = in.readByte() != 0;
    }

    /**
     * Constructor accepts a JSON response.
     */
    public SilentLoginCredentials(JSONObject secureKey) {
        // A missing key gives an empty string rather than an exception, through getJsonString.
        setAppId(getJsonString(secureKey, "AppID"));
        setUserId(getJsonString(secureKey,  "UserID"));
        // The JSON response contains the user's authentication token.
        setToken(getJsonString(secureKey, "Token"));
        // KMSI falls back to false when the key is absent or cannot be read as a boolean.
        setKmsi(getJsonBoolean(secureKey, "KMSI", false));
        setAccountType(getJsonString(secureKey, "AccountType"));
        // Set only on the JSON path; the Parcel path restores it from the stream instead.
        jsonLoaded = true;
    }

    /**
     * Returns "" for an empty key, a null object or a lookup that throws (for example a missing
     * key), so callers get "" instead of an exception.
     */
    private String getJsonString(JSONObject secureKey, String key) {
        String rString = "";
        if (TextUtils.isEmpty(key))
            return rString;
        if (secureKey != null) {
            try {
                rString = secureKey.getString(key);
            } catch (JSONException ignore) { }
        }
        return rString;
    }

    /**
     * Follows the same fallback pattern as getJsonString but returns defaultValue, and logs both
     * successful reads and failures.
     */
    private boolean getJsonBoolean(JSONObject secureKey, String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key) || secureKey == null) {
            return defaultValue;
        }
        try {
            boolean value = secureKey.getBoolean(key);
            LogUtil.LogMe("Reading Boolean from JSON, Key : " + key + " Value : " + value);
            return value;
        } catch (JSONException err2) {
            LogUtil.logException("Failed to read Boolean from JSON", err2);
            return defaultValue;
        }
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<SilentLoginCredentials> CREATOR = new Creator<SilentLoginCredentials>() {
        @Override
        public SilentLoginCredentials createFromParcel(Parcel in) {
            return new SilentLoginCredentials(in);
        }

        @Override
        public SilentLoginCredentials[] newArray(int size) {
            return new SilentLoginCredentials[size];
        }
    };

    public String getAccountType() {
        return accountType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal; token and kmsi are not compared.
        if (o instanceof SilentLoginCredentials) {
            SilentLoginCredentials lc = (SilentLoginCredentials) o;
            return TextUtils.equals(this.appId, lc.getAppId()) &&
                    TextUtils.equals(lc.getUserId(), this.userId) &&
                    TextUtils.equals(lc.getAccountType(), this.accountType);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, using the usual 31 multiplier with 0 for null,
        // so equal objects hash alike.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
        return result;
    }


    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }


    public void setKmsi(boolean kmsi) {
        this.kmsi = kmsi;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The token prints as "****" when non-empty and as "" when null or empty, so this string
        // never contains the token; e.g. appId "A" with token "abc" gives "AppID : A, ... Token :
        // ****, ...".
        return String.format("AppID : %s, UserID : %s, Token : %s, " +
                        "KMSI : %s, AccountType : (%s)",
                getAppId(), getUserId(), TextUtils.isEmpty(getToken()) ? "" : "****","" + isKmsi(), getAccountType());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(appId);
        dest.writeString(accountType);
        // The two booleans are written after the strings, matching the read order in the Parcel
        // constructor.
        dest.writeByte((byte) (jsonLoaded ? 1 : 0));
        dest.writeByte((byte) (kmsi ? 1 : 0));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isKmsi() {
        return kmsi;
    }
}
