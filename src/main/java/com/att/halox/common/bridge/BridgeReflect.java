package com.att.halox.common.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A plugin reached by reflection: its id, the plugin object and its install, run and uninstall
 * methods. run takes a text and two objects, as runPlugin(String, Object, Object) does.
 */
public class BridgeReflect {
    private final String pluginId;
    private final Object plugin;
    private final Method install;
    private final Method run;
    private final Method uninstall;

    public BridgeReflect(String pluginId, Object plugin, Method install, Method run, Method uninstall) {
        this.pluginId = pluginId;
        this.plugin = plugin;
        this.install = install;
        this.run = run;
        this.uninstall = uninstall;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void install() throws InvocationTargetException, IllegalAccessException {
        install.invoke(plugin);
    }

    public void run(String param, Object context, Object data) throws InvocationTargetException, IllegalAccessException {
        run.invoke(plugin, param, context, data);
    }

    public void uninstall() throws InvocationTargetException, IllegalAccessException {
        uninstall.invoke(plugin);
    }
}
