package com.att.halox.common.core;

import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;

/**
 * Receives the outcome of an authsvc sign-in: the tokens or code from the redirect, or the error.
 */
public interface AuthsvcRequestListener {
    void onSuccess(AuthsvcResponse authsvcResponse);

    void onFailed(AuthsvcError authsvcError);
}
