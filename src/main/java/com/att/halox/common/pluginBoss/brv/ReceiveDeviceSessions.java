/*
 * Rebuilds a session that arrived by broadcast from its intent extras into an AuthsvcResponse,
 * then logs the sender and whether the session carries an access token. Only the
 * DELIVERY_SESSIONS_RCVR action is acted on; any other action is logged and dropped.
 */
package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.utils.LogUtils;

/**
 * Takes a session another app delivered (see LoadSessionHandler.sendAuthsvcData) back into an
 * AuthsvcResponse.
 */
public class ReceiveDeviceSessions implements LogicHandler {

    @Override
    public void onLogic(Context contextForBrv, Intent intent, BrvCommunicationParameter brcp) {
        if (!BrvAction.DELIVERY_SESSIONS_RCVR.equals(brcp.getAction())) {
            LogUtils.d(ReceiveDeviceSessions.class.getSimpleName(), "invalide BrvAction in ReceiveDeviceSessions...");
            return;
        }
        // Stays 0 when expires_in is missing or is not a whole number, because parseLong throws
        // NumberFormatException on null as well as on text such as "3600s".
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(intent.getStringExtra("expires_in"));
        } catch (NumberFormatException e) {
            LogUtils.d(ReceiveDeviceSessions.class.getSimpleName(), "invalid expires_in:" + e.getMessage());
        }
        AuthsvcResponse session = new AuthsvcResponse(null, intent.getStringExtra("id_token"),
                intent.getStringExtra("state"), intent.getStringExtra("access_token"),
                intent.getStringExtra("token_type"), expiresIn, intent.getStringExtra("refresh_token"));
        LogUtils.d(ReceiveDeviceSessions.class.getSimpleName(), "session received from "
                + intent.getStringExtra("data_from") + ", access token present:" + (session.getAccess_token() != null));
    }
}
