package com.att.halox.common.bridge;

/**
 * Simple names of the object-based plugin classes the plugin manager accepts.
 */
public enum PluginBridgeClassName {
    LogHotPluginSupport("LogHotPluginSupport");

    private final String value;

    private PluginBridgeClassName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
