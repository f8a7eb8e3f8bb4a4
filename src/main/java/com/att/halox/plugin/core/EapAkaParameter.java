package com.att.halox.plugin.core;

import com.att.halox.common.conf.EapAkaSIM;

/**
 * One EAP-AKA exchange: the service environment, what to do with the token, the SIM's IMSI, the
 * device id and where the result goes.
 */
public class EapAkaParameter {

    /**
     * Gets the result of the exchange: the token, or a text starting with "aka_error_start:".
     */
    public interface Listener {
        void onResponse(String response);
    }

    /**
     * Hands out the listener of the result.
     */
    public interface PluginCallBack {
        Listener loadListener();
    }

    private final EapAkaSIM env;
    private final Action action;
    private final String device_imsi;
    private final String device_id;
    private final PluginCallBack pluginCallBack;

    public EapAkaParameter(EapAkaSIM env, Action action, String device_imsi, String device_id, PluginCallBack pluginCallBack) {
        this.env = env;
        this.action = action;
        this.device_imsi = device_imsi;
        this.device_id = device_id;
        this.pluginCallBack = pluginCallBack;
    }

    public EapAkaSIM getEnv() {
        return env;
    }

    public Action getAction() {
        return action;
    }

    public String getDevice_imsi() {
        return device_imsi;
    }

    public String getDevice_id() {
        return device_id;
    }

    public PluginCallBack getPluginCallBack() {
        return pluginCallBack;
    }
}
