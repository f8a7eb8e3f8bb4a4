/*
 * Holds id token claims in mutable fields that no constructor or setter in this class assigns.
 * Only the @JSONField mapping can fill them, and any claim it does not set keeps its Java default:
 * null for the strings and 0 for exp and iat.
 */
package com.att.halox.common.beans;

import com.mycomm.IProtocol.json.JSONClass;
import com.mycomm.IProtocol.json.JSONField;

/**
 * Claims of an id token, read from its header and payload by AuthsvcResponse.loadIdToken.
 */
@JSONClass
public class IdTokenBean {
    @JSONField
    private String alg;
    @JSONField
    private String kid;
    @JSONField
    private String iss;
    @JSONField
    private String sub;
    @JSONField
    private String aud;
    /**
     * In id tokens, exp and iat count seconds since the epoch; a missing claim reads as 0.
     */
    @JSONField
    private long exp;
    @JSONField
    private long iat;
    @JSONField
    private String nonce;

    public String getAlg() {
        return alg;
    }

    public String getKid() {
        return kid;
    }

    public String getIss() {
        return iss;
    }

    public String getSub() {
        return sub;
    }

    public String getAud() {
        return aud;
    }

    public long getExp() {
        return exp;
    }

    public long getIat() {
        return iat;
    }

    public String getNonce() {
        return nonce;
    }

    @Override
    public String toString() {
        return "IdTokenBean{" +
                "alg=" + alg +
                ", kid=" + kid +
                ", iss=" + iss +
                ", sub=" + sub +
                ", aud=" + aud +
                ", exp=" + exp +
                ", iat=" + iat +
                ", nonce=" + nonce +
                '}';
    }
}
