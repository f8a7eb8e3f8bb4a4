package com.att.astb.lib.comm.util.handler;

/**
 * Four show/hide commands for the user-id and password error messages.
 */
public enum ErrorDisplayAction {
    SHOW_USERID_ERROR_MSG,
    HIDE_USERID_ERROR_MSG,
    SHOW_PASSWORD_ERROR_MSG,
    HIDE_PASSWORD_ERROR_MSG
}
