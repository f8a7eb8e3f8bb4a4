package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.conf.XConfig;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.utils.inits.AppCrashLogColloector;
import com.att.halox.common.utils.inits.DeviceStatistic;
import com.att.halox.common.utils.inits.HaloXRSAInitializer;
import com.att.halox.common.utils.inits.HaloXRemoteConfigInitializer;

/**
 * Starts the library for an app and hands out its OAuth context.
 */
public class HaloXCommonPlatform {

    private static final String API_VERSION = "1.0.95";

    /**
     * Takes over the app's settings, runs the initialisers (cipher keys, plugins, the fetch of the
     * remote error and config tables, device details), tells the app the library version and
     * returns a new context.
     */
    public static OAuthContext getOAuthContextInstance(XConfig xConfig) {
        Context context = xConfig.ConfigContext().getApplicationContext();
        HaloXCommonCore.xLogger = xConfig.ConfigXLogger();
        HaloXCommonCore.mProjectId = xConfig.ConfigProjectId();
        HaloXCommonCore.xEnv = xConfig.ConfigXEnv();
        HaloXCommonCore.haloAppInfor = xConfig.appInformation();
        EnvSelector.endPoint = new EnvSelector.EndPoint(context);

        new HaloXRSAInitializer().onInit(context);
        new PluginManagerInitializer().onInit(context);
        new HaloXRemoteConfigInitializer().onInit(context);
        new DeviceStatistic().onInit(context);
        new AppCrashLogColloector().onInit(context);

        xConfig.RcvHaloXCommonAPIVersion(new APIVersion(API_VERSION));
        return new HaloXOAuthContext();
    }
}
