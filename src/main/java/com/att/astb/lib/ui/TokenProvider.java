package com.att.astb.lib.ui;

/**
 * Hands out the token storage the single sign-on lookup uses.
 */
public class TokenProvider {

    public UserTokenStorageHandler getUserTokenStorageHandlerInstance() {
        return UserTokenStorageHandler.getInstance();
    }
}
