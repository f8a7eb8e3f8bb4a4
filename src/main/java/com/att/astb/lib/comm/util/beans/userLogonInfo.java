/*
 * Serializable record of one signed-in session: ats token, id token, client id, a Token object,
 * user id, timestamp, and flags for guest, keep-me-signed-in and id-collision. Two string holders
 * keep refresh-token and service-info text alongside. Fields are set one by one through setters,
 * with no validation. toString summarizes the session from the Token rather than from the fields
 * directly.
 */
package com.att.astb.lib.comm.util.beans;

import java.io.Serializable;

/**
 * Java serialization walks every field, so writing an instance whose token is non-null succeeds
 * only if Token is itself Serializable.
 */
public class userLogonInfo implements Serializable {
    private String atsToken;
    private String clientID;
    private boolean fromIDCollision;
    private String id_token;
    private boolean isGuest;
    private boolean keepMeSignedIn;
    private String tempRefreshTokenHolder;
    private String tempServiceInfoHolder;
    private String timeStamp;
    private Token token;
    private String userid;

    /**
     * The accessor pair getAts_token/setAts_token backs the field atsToken, so the property name
     * differs from the field name.
     */
    public String getAts_token() {
        return this.atsToken;
    }

    public String getClientID() {
        return this.clientID;
    }

    public String getId_token() {
        return this.id_token;
    }

    public String getTempRefreshTokenHolder() {
        return this.tempRefreshTokenHolder;
    }

    public String getTempServiceInfoHolder() {
        return this.tempServiceInfoHolder;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public Token getToken() {
        return this.token;
    }

    public String getUserid() {
        return this.userid;
    }

    public boolean isFromIDCollision() {
        return this.fromIDCollision;
    }

    public boolean isGuest() {
        return this.isGuest;
    }

    public boolean isKeepMeSignedIn() {
        return this.keepMeSignedIn;
    }

    public void setAts_token(String ats_token) {
        this.atsToken = ats_token;
    }

    public void setClientID(String clientID2) {
        this.clientID = clientID2;
    }

    public void setFromIDCollision(boolean fromIDCollision2) {
        this.fromIDCollision = fromIDCollision2;
    }

    public void setGuest(boolean isGuest2) {
        this.isGuest = isGuest2;
    }

    public void setId_token(String id_token2) {
        this.id_token = id_token2;
    }

    public void setKeepMeSignedIn(boolean keepMeSignedIn2) {
        this.keepMeSignedIn = keepMeSignedIn2;
    }

    public void setTempRefreshTokenHolder(String tempRefreshTokenHolder2) {
        this.tempRefreshTokenHolder = tempRefreshTokenHolder2;
    }

    public void setTempServiceInfoHolder(String tempServiceInfoHolder2) {
        this.tempServiceInfoHolder = tempServiceInfoHolder2;
    }

    public void setTimeStamp(String timeStamp2) {
        this.timeStamp = timeStamp2;
    }

    public void setToken(Token token2) {
        this.token = token2;
    }

    public void setUserid(String userid2) {
        this.userid = userid2;
    }

    @Override
    public String toString() {
        // When token is null, only "token= null" is returned and the other fields are not shown.
        if (this.token != null) {
            // Fields come from the Token, not from this object; for example, userID is
            // token.getUserId(), not the userid field. keepMeSignedIn is the only value taken from
            // this object.
            return "[accessToken=" + this.token.getTokenValue() + ", userID='" + this.token.getUserId() + "', authNType='" + this.token.getAuthNType() + "', authNMethod='" + this.token.getAuthNMethod() + "', keepMeSignedIn=" + this.keepMeSignedIn + "]";
        }
        return "token= null";
    }
}
