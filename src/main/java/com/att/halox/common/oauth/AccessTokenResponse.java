package com.att.halox.common.oauth;

import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.utils.MyError;

/**
 * Receives the tokens of a token request, or the error.
 */
public interface AccessTokenResponse {
    void onTokenSuccess(AuthsvcResponse response);

    void onTokenFailed(MyError error);
}
