package com.att.halox.common.utils;

/**
 * Log tag of the FirstNet password change errors.
 */
final class ChangePasswordErrorHandler {

    private ChangePasswordErrorHandler() {
    }
}
