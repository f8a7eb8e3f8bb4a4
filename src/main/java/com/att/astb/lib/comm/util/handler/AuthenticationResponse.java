/*
 * Lets the caller of a third-party device authentication receive either a DeviceUserInfo with the
 * CTN and access token, or an SDKError.
 */
package com.att.astb.lib.comm.util.handler;

import com.att.astb.lib.comm.util.beans.DeviceUserInfo;
import com.att.astb.lib.exceptions.SDKError;

/**
 * Result of a third-party device authentication.
 */
public interface AuthenticationResponse {
    void onSuccess(DeviceUserInfo deviceUserInfo);

    void onFailure(SDKError sdkError);
}
