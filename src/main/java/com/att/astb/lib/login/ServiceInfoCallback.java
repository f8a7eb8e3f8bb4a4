/*
 * Receives the service-info reply that RefreshTokenCallback requests. When the user id is not ten
 * digits, it may switch the saved token to a new user id found in that reply. The JSON is keyed by
 * the refresh token, and that entry's nUid and oUid fields are compared. Both onResponse and
 * onFailure then call proceedWithResponse with the original user id and finishLogin.
 */
package com.att.astb.lib.login;

import android.text.TextUtils;

import com.att.astb.lib.util.SdkUtils;
import com.att.halox.HaloCHotUpdate.utils.ServiceInfoListener;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcResponse;

import org.json.JSONObject;

/**
 * Callback meant to receive the ServiceInfo API response.
 */
class ServiceInfoCallback implements ServiceInfoListener {
    final RefreshTokenCallback refreshTokenCallback;
    final boolean isTenDigitUserId;
    final AuthsvcResponse response;

    ServiceInfoCallback(RefreshTokenCallback refreshTokenCallback, boolean isTenDigitUserId, AuthsvcResponse response) {
        this.refreshTokenCallback = refreshTokenCallback;
        this.isTenDigitUserId = isTenDigitUserId;
        this.response = response;
    }

    /**
     * A failed lookup leaves the token unchanged and stores no service info.
     */
    @Override
    public void onFailure() {
//not doing anything when service fails. Resuming login flow.
        refreshTokenCallback.savedPasswordLogin.proceedWithResponse(refreshTokenCallback.userId, response);
        refreshTokenCallback.savedPasswordLogin.finishLogin();
    }

    @Override
    public void onResponse(String serviceInfoJson) {
        try {
            JSONObject json = new JSONObject(serviceInfoJson);
            // getJSONObject throws if the refresh token key is missing; the catch below then skips
            // the id change.
            JSONObject token = json.getJSONObject(refreshTokenCallback.savedPasswordLogin.token.getRefresh_token());
            String newUid = token.optString("nUid", "");
            String oldUid = token.optString("oUid", "");

            if (!isTenDigitUserId) {
//means not a ctn. If new uid exists and it's different from old uid
                if (!TextUtils.isEmpty(newUid) && !newUid.equalsIgnoreCase(oldUid)) {

                    // Ignoring case, the new id must differ from the current id both as given and
                    // after removeDummyUserIdDomain; only then is the old user's stored data
                    // removed and the token renamed.
                    if (!AccountTypes.removeDummyUserIdDomain(newUid).equalsIgnoreCase(refreshTokenCallback.userId) &&
                            !newUid.equalsIgnoreCase(refreshTokenCallback.userId)) {
                        SdkUtils.removeUser(refreshTokenCallback.userId);
                        refreshTokenCallback.savedPasswordLogin.token.setUserId(newUid);
                    }
                }
            }

        } catch (Exception e) {
            //do nothing. just resume the flow
        }
        // Runs even after a parse failure, so the raw reply is still stored on the token.
        refreshTokenCallback.savedPasswordLogin.token.setServiceInfo(serviceInfoJson);
        refreshTokenCallback.savedPasswordLogin.proceedWithResponse(refreshTokenCallback.userId, response);
        refreshTokenCallback.savedPasswordLogin.finishLogin();
    }
}
