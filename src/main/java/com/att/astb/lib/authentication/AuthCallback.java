package com.att.astb.lib.authentication;

import android.content.Context;

import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;

/**
 * Result of one sign-in screen or flow: the token with the context it was obtained in, or the
 * failure with the method that failed.
 */
public interface AuthCallback {
    void onSuccess(Token token, Context context);

    void onFailed(Object type, AuthenticationMethod authenticationMethod);
}
