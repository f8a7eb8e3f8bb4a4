package com.att.halox.common.conf;

/**
 * The platform this build of the library runs on.
 */
public enum ReleaseID {
    PC,
    DROID_SMART_DEVICE
}
