package com.att.halox.common.beans;

/**
 * Version of this library, handed to the app through XConfig.RcvHaloXCommonAPIVersion.
 */
public class APIVersion {
    private final String version;

    public APIVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "APIVersion{" + "version=" + version + '}';
    }
}
