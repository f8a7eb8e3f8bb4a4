package com.att.halox.common.oauth;

import com.att.halox.common.utils.MyError;

/**
 * Receives the authorization code, or the error.
 */
public interface AuthorizeResponse {
    void onAuthorizeSuccess(String code);

    void onAuthorizeFailed(MyError error);
}
