/*
 * Finds and installs plugins once per process and runs them by id. getInstance builds a single
 * instance whose constructor loads each listed class through the app's class loader. It passes
 * each class to three processors together with this instance as their PluginDiscoveryListener.
 * Installed plugins go into a map keyed by plugin id, which isPluginAvailable and invokePlugin
 * read. The context of the first getInstance call decides the class loader; later contexts are
 * ignored for loading.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.bridge.BridgeReflect;
import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.pluginBoss.ClzzProcessor;
import com.att.halox.common.pluginBoss.EndPointOverWriterProcessor;
import com.att.halox.common.pluginBoss.IpluginProcessor;
import com.att.halox.common.pluginBoss.ObjectPluginProcessor;
import com.mycomm.IProtocol.bridge.IPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the plugin classes the app carries, lets each processor look at them, installs the
 * plugins found and runs them by id. A plugin class that is absent is skipped.
 */
public class PluginManagerProvider implements PluginDiscoveryListener {

    /**
     * The plugin classes looked for.
     */
    private static final String[] pluginClasses = new String[]{
            "com.att.halox.HaloCHotUpdate.iPlugin.ConfigHotUpdatePlugin"};

    /**
     * Every loaded class goes through all three processors in this order.
     */
    private static final ClzzProcessor[] processors = new ClzzProcessor[]{
            new IpluginProcessor(), new ObjectPluginProcessor(), new EndPointOverWriterProcessor()};

    private static PluginManagerProvider instance;

    /**
     * Initialised before the constructor body runs, so callbacks made during construction can
     * already store plugins. A second plugin with the same id replaces the first in the map,
     * though both were installed.
     */
    private final Map<String, BridgeReflect> plugins = new HashMap<String, BridgeReflect>();

    private PluginManagerProvider(Context context) {
        for (String name : pluginClasses) {
            try {
                // Loaded with initialisation, so the class's static initialisers run here.
                Class c = Class.forName(name, true, context.getClassLoader());
                for (ClzzProcessor processor : processors) {
                    processor.processClazz(c, this);
                }
            } catch (ClassNotFoundException e) {
                LogUtils.d(PluginManagerProvider.class.getSimpleName(), "plugin class not present: " + name);
            }
        }
    }

    public static synchronized PluginManagerProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManagerProvider(context);
        }
        return instance;
    }

    /**
     * An IPlugin is reached through the same PluginID, installPlugin, runPlugin and
     * uninstallPlugin methods as an object-based one.
     */
    @Override
    public void onXPluginFound(IPlugin plugin) {
        Class c = plugin.getClass();
        try {
            // The id comes from invoking PluginID and is cast to String; a missing method or a
            // failing call is logged, and the plugin is neither installed nor registered.
            BridgeReflect bridge = new BridgeReflect((String) c.getMethod("PluginID").invoke(plugin), plugin,
                    c.getMethod("installPlugin"), c.getMethod("runPlugin", String.class, Object.class, Object.class),
                    c.getMethod("uninstallPlugin"));
            onObjectBasedPluginFound(bridge);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(PluginManagerProvider.class.getSimpleName(), "invalid plugin " + c.getSimpleName() + ": " + e);
        }
    }

    @Override
    public void onObjectBasedPluginFound(BridgeReflect plugin) {
        try {
            // Install comes before registration, so a plugin whose install throws is never seen by
            // isPluginAvailable or invokePlugin.
            plugin.install();
            plugins.put(plugin.getPluginId(), plugin);
            LogUtils.d(PluginManagerProvider.class.getSimpleName(), "plugin installed: " + plugin.getPluginId());
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(PluginManagerProvider.class.getSimpleName(), "plugin not installed: " + plugin.getPluginId() + ", " + e);
        }
    }

    public boolean isPluginAvailable(String pluginId) {
        return plugins.containsKey(pluginId);
    }

    /**
     * Runs the plugin with the given text and data; an id with no plugin does nothing.
     */
    public void invokePlugin(Context context, String pluginId, String param, Object data) {
        BridgeReflect plugin = plugins.get(pluginId);
        if (plugin == null) {
            return;
        }
        try {
            // Arguments go in as param, context, data; a failure inside the plugin is logged and
            // not passed to the caller.
            plugin.run(param, context, data);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(PluginManagerProvider.class.getSimpleName(), "plugin " + pluginId + " failed: " + e);
        }
    }
}
