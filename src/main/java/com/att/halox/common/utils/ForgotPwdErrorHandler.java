package com.att.halox.common.utils;

/**
 * Log tag of the forgotten-password errors.
 */
final class ForgotPwdErrorHandler {

    private ForgotPwdErrorHandler() {
    }
}
