package com.att.astb.lib.comm.util.beans;

/**
 * The step-up (second factor) state a device or password sign-in returns: the user it belongs to,
 * the operation type, the state token and the transaction id.
 */
public class StepUpBean {
    private String stateUserId;
    private String opType;
    private String stateToken;
    private String trID;

    public String getStateUserId() {
        return stateUserId;
    }

    public void setStateUserId(String stateUserId) {
        this.stateUserId = stateUserId;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getStateToken() {
        return stateToken;
    }

    public void setStateToken(String stateToken) {
        this.stateToken = stateToken;
    }

    public String getTrID() {
        return trID;
    }

    public void setTrID(String trID) {
        this.trID = trID;
    }
}
