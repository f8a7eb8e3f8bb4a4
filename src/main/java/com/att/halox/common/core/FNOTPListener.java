package com.att.halox.common.core;

import com.att.halox.common.beans.FNForgotPwdErrorResponseBean;

/**
 * Receives the outcome of sending a one-time password.
 */
public interface FNOTPListener {
    void onSuccess();

    void onFailed(FNForgotPwdErrorResponseBean error);
}
