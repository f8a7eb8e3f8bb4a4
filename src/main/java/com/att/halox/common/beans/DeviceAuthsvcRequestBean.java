package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Request bean for device sign-in: the device proves itself with an EAP-AKA token from its SIM or
 * with a SNAP token (the msp token) instead of a password.
 */
public class DeviceAuthsvcRequestBean extends BaseRequest {
    private String eapToken;
    private String mspToken;
    private Map<String, String> extraHttpPostDataParameters = new HashMap<String, String>();

    public DeviceAuthsvcRequestBean(String response_mode, String eapToken, String mspToken, String deviceMake,
                                    String deviceModel, String deviceType, String deviceIdentifier, String deviceOS,
                                    String deviceOSVersion, String mkLanguage, String mkUUID, String mkVersion,
                                    String mkSDKVersion, CCLanguage ccLang, ResponseType[] responseTypes,
                                    String clientId, String redirectUri, ScopeItem[] scopes, String state,
                                    String nonce, String code_challenge, String code_challenge_method) {
        super(responseTypes, clientId, redirectUri, scopes, state, response_mode, nonce, code_challenge,
                code_challenge_method, deviceMake, deviceModel, deviceType, deviceIdentifier, deviceOS,
                deviceOSVersion, mkLanguage, mkUUID, mkVersion, mkSDKVersion, ccLang, null, null, null, null);
        this.eapToken = eapToken;
        this.mspToken = mspToken;
    }

    /**
     * Merges into the existing map; null or empty input leaves it untouched.
     */
    public DeviceAuthsvcRequestBean buildExtraHttpPostDataParameters(Map<String, String> extraParams) {
        if (extraParams != null && !extraParams.isEmpty()) {
            extraHttpPostDataParameters.putAll(extraParams);
        }
        return this;
    }

    /**
     * Keeps the SNAP token the SNAP service handed out for this device.
     */
    public DeviceAuthsvcRequestBean buildMspToken(String mspToken) {
        this.mspToken = mspToken;
        return this;
    }

    public Map<String, String> getExtraHttpPostDataParameters() {
        return extraHttpPostDataParameters;
    }

    public String getEapToken() {
        return eapToken;
    }

    public void setEapToken(String eapToken) {
        this.eapToken = eapToken;
    }

    public String getMspToken() {
        return mspToken;
    }

    /**
     * Only the presence of the tokens is shown.
     */
    @Override
    public String toString() {
        return super.toString() + ",DeviceAuthsvcRequestBean{" +
                "eapToken present=" + (eapToken != null && !eapToken.isEmpty()) +
                ", mspToken present=" + (mspToken != null && !mspToken.isEmpty()) +
                '}';
    }
}
