package com.att.halox.common.utils;

/**
 * Log tag of the password change for Halo E.
 */
final class ChangePasswordLogTag {

    private ChangePasswordLogTag() {
    }
}
