package com.att.halox.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.XEnv;

/**
 * Keeps the chosen server environment in the preferences and in HaloXCommonCore.xEnv, which the
 * endpoint getters read.
 */
public class XEnvManager {

    private static final String XENV_PREFS = "HaloXEnvironment";
    private static final String current_xenv = "current_xenv";

    /**
     * Reads the saved environment (PROD when none was saved) and makes it the current one.
     */
    public static XEnv getCurrentXEnv(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(XENV_PREFS, Context.MODE_PRIVATE);
        XEnv xEnv = XEnv.valueOf(preferences.getString(current_xenv, XEnv.PROD.name()));
        HaloXCommonCore.xEnv = xEnv;
        return xEnv;
    }

    /**
     * Saves the environment and makes it the current one.
     */
    public static void SaveUpdateCurrentXEnv(Context context, XEnv xEnv) {
        context.getSharedPreferences(XENV_PREFS, Context.MODE_PRIVATE)
                .edit().putString(current_xenv, xEnv.name()).apply();
        HaloXCommonCore.xEnv = xEnv;
    }
}
