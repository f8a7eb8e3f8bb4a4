package com.att.halox.common.pluginBoss;

import com.att.halox.common.core.PluginDiscoveryListener;

/**
 * Looks at one class the plugin manager loads and tells the listener of a plugin it finds there.
 */
public interface ClzzProcessor {
    void processClazz(Class c, PluginDiscoveryListener listener);
}
