/*
 * Request body holding one shared flag, serialized as the payload shown below.
 */
package com.callevo.commercialcommon.lib.upws.gsons;

/**
 {"shared":false}
 */
public class UpdateDeviceProfileGSON {
    public boolean shared;

    public UpdateDeviceProfileGSON(boolean sharedVal) {
        shared = sharedVal;
    }
}
