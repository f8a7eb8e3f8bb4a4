package com.att.halox.common.utils;

/**
 * Log tag of sending a one-time password.
 */
final class SendOtpLogTag {

    private SendOtpLogTag() {
    }
}
