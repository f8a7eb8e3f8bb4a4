package com.att.astb.lib.ui;

import android.content.Context;

import com.att.astb.lib.sso.SSOHelper;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.util.VariableKeeper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Finds the users signed in to other installed apps that this client may take over (native SSO).
 * Runs network and provider calls, so it must be called off the main thread.
 */
public class SSOManager {

    /**
     * Returns the users the server authorized for the current client, or null when no other app
     * shares a user. The headers are not sent by the SSO lookup.
     */
    public ArrayList<UserInfo> getSSOUsers(Map<String, String> headers) {
        Context context = new TokenProvider().getUserTokenStorageHandlerInstance().getContext();
        SSOHelper ssoHelper = new SSOHelper(context);
        return ssoHelper.fetchNativeSsoUsers(VariableKeeper.currentClientID, false, UserInfo.AuthMethod.SSONATIVEAPP);
    }
}
