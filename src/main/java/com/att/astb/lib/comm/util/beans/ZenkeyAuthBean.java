/*
 * Request object that extends BaseRequest with six extra strings for an authorization-code step:
 * authCode, mccmnc, codeVerifier, codeRedirectURI, zkClientID and correlationID. The constructor
 * passes eighteen of its parameters to BaseRequest and stores the other six locally. After
 * construction the six local values can be changed through setters, while the base fields stay as
 * BaseRequest handles them.
 */
package com.att.astb.lib.comm.util.beans;

import com.att.halox.common.beans.BaseRequest;
import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

public class ZenkeyAuthBean extends BaseRequest {
    private String authCode;
    private String codeRedirectURI;
    private String codeVerifier;
    private String correlationID;
    private String mccmnc;
    private String zkClientID;

    /**
     * Argument order matters: the first five parameters and the last one are kept in this class,
     * and everything between them goes to BaseRequest in the same order. clientID and zkClientID
     * are separate values, so swapping them compiles without error.
     */
    public ZenkeyAuthBean(String authCode2, String mccmnc2, String codeVerifier2, String codeRedirectURI2, String zkClientID2, ResponseType[] responseTypes, String state, String nonce, ScopeItem[] scopeItems, String clientID, String clientSecret, String requestMode, String uiLocales, String client_assertion, String clientTransactionId, String clientChallenge, String path, String miniApp, String uiHints, String correlationToken, String dataAttributes, String clientAppReferer, CCLanguage language, String correlationID2) {
        // Of the 24 superclass arguments, the 8th and 9th are fixed to "" and the last four to "",
        // "", null and null, so callers cannot set those through this constructor.
        super(responseTypes, state, nonce, scopeItems, clientID, clientSecret, requestMode, "", "", uiLocales, client_assertion, clientTransactionId, clientChallenge, path, miniApp, uiHints, correlationToken, dataAttributes, clientAppReferer, language, "", "", null, null);
        this.authCode = authCode2;
        this.mccmnc = mccmnc2;
        this.codeVerifier = codeVerifier2;
        this.codeRedirectURI = codeRedirectURI2;
        this.zkClientID = zkClientID2;
        this.correlationID = correlationID2;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getCodeRedirectURI() {
        return this.codeRedirectURI;
    }

    public String getCodeVerifier() {
        return this.codeVerifier;
    }

    public String getCorrelationID() {
        return this.correlationID;
    }

    public String getMccmnc() {
        return this.mccmnc;
    }

    public String getZkClientID() {
        return this.zkClientID;
    }

    public void setAuthCode(String authCode2) {
        this.authCode = authCode2;
    }

    public void setCodeRedirectURI(String codeRedirectURI2) {
        this.codeRedirectURI = codeRedirectURI2;
    }

    public void setCodeVerifier(String codeVerifier2) {
        this.codeVerifier = codeVerifier2;
    }

    public void setCorrelationID(String correlationID2) {
        this.correlationID = correlationID2;
    }

    public void setMccmnc(String mccmnc2) {
        this.mccmnc = mccmnc2;
    }

    public void setZkClientID(String zkClientID2) {
        this.zkClientID = zkClientID2;
    }
}
