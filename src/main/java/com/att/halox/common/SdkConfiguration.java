package com.att.halox.common;

import com.att.halox.common.conf.ReleaseID;

/**
 * Build settings of the library.
 */
public class SdkConfiguration {

    /**
     * The platform this build is made for; the device-only parts (plugins, broadcasts, device
     * details) stay off on PC.
     */
    public static final ReleaseID make_Release = ReleaseID.DROID_SMART_DEVICE;
}
