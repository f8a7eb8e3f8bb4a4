// Stand-in for the ZenKey sign-in SDK (com.xci.zenkey.sdk, not served here): the authorization result.
package com.xci.zenkey.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of an authorization, read from the Intent that the authorization activity returned.
 */
public class AuthorizationResponse implements Parcelable {

    public static final Creator<AuthorizationResponse> CREATOR = new Creator<AuthorizationResponse>() {
        @Override
        public AuthorizationResponse createFromParcel(Parcel source) {
            return new AuthorizationResponse((Intent) source.readParcelable(Intent.class.getClassLoader()));
        }

        @Override
        public AuthorizationResponse[] newArray(int size) {
            return new AuthorizationResponse[size];
        }
    };

    static final String EXTRA_CODE = "code";
    static final String EXTRA_REDIRECT_URI = "redirect_uri";
    static final String EXTRA_MCC_MNC = "mccmnc";
    static final String EXTRA_CODE_VERIFIER = "code_verifier";
    static final String EXTRA_CORRELATION_ID = "correlation_id";
    static final String EXTRA_ERROR = "error";

    private final Intent data;

    private AuthorizationResponse(Intent data) {
        this.data = data != null ? data : new Intent();
    }

    public static AuthorizationResponse fromIntent(Intent data) {
        return new AuthorizationResponse(data);
    }

    /**
     * Whether an authorization code came back without an error.
     */
    public boolean isSuccessful() {
        return getAuthorizationCode() != null && data.getStringExtra(EXTRA_ERROR) == null;
    }

    /**
     * The error, or null on success.
     */
    public AuthorizationError getError() {
        if (isSuccessful()) {
            return null;
        }
        String error = data.getStringExtra(EXTRA_ERROR);
        for (AuthorizationError value : AuthorizationError.values()) {
            if (value.name().equalsIgnoreCase(error)) {
                return value;
            }
        }
        return AuthorizationError.UNKNOWN;
    }

    public String getAuthorizationCode() {
        return data.getStringExtra(EXTRA_CODE);
    }

    public Uri getRedirectUri() {
        String uri = data.getStringExtra(EXTRA_REDIRECT_URI);
        return uri != null ? Uri.parse(uri) : null;
    }

    public String getMccMnc() {
        return data.getStringExtra(EXTRA_MCC_MNC);
    }

    public String getCodeVerifier() {
        return data.getStringExtra(EXTRA_CODE_VERIFIER);
    }

    public String getCorrelationId() {
        return data.getStringExtra(EXTRA_CORRELATION_ID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public String toString() {
        return "AuthorizationResponse{successful=" + isSuccessful() + ", error=" + getError() + "}";
    }
}
