package com.att.halox.common.core;

import com.att.halox.common.bridge.BridgeReflect;
import com.mycomm.IProtocol.bridge.IPlugin;

/**
 * Told of each plugin the plugin manager finds.
 */
public interface PluginDiscoveryListener {
    void onXPluginFound(IPlugin plugin);

    void onObjectBasedPluginFound(BridgeReflect plugin);
}
