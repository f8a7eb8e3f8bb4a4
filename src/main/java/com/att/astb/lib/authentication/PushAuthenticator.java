package com.att.astb.lib.authentication;

import android.content.Context;

import com.att.astb.lib.comm.util.beans.PushDataBean;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.NotificationChannel;
import com.att.astb.lib.ui.PushAuthSavedIdActivity;
import com.att.astb.lib.util.LogUtil;

import java.util.Map;

/**
 * Starts the approval of a sign-in request that came by push: the user signs in first, then
 * allows or denies the request.
 */
public abstract class PushAuthenticator {

    public static void authenticate(Context context, PushDataBean pushDataBean, AuthCallback callback,
                                    NotificationChannel pushType, Map<String, String> extras) {
        LogUtil.LogMe("HaloCPushAuth: start push authorization");
        PushAuthSavedIdActivity.startActivity(context, pushDataBean, callback, pushType, extras);
    }
}
