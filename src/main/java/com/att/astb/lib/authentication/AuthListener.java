package com.att.astb.lib.authentication;

import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;

import org.json.JSONObject;

/**
 * Result of a device (EAP or SNAP) authentication. The JSON object is the decoded id token on
 * success and the parsed error description on failure; either may be null.
 */
public interface AuthListener {
    void onSuccess(AuthsvcResponse authsvcResponse, JSONObject jsonObject, DeviceAuthenticator.DeviceAuthType authType);

    void onFailed(AuthsvcError authsvcError, JSONObject authAuthResponse, String errorCode, DeviceAuthenticator.DeviceAuthType authType);
}
