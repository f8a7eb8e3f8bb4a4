package com.att.halox.common.X509CertUtils;

/**
 * Receives what a certificate sign-in answered; a failure carries the error text, the
 * CertEapErrorResponseBean or the exception.
 */
public interface WebResponseCallBack {

    void onSuccess(String response);

    void onFailure(Object error);
}
