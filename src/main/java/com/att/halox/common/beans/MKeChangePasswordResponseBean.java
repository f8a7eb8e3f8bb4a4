/*
 * Holds the status, code and message of a failed password change in final fields fixed at
 * construction. Unlike the FN error beans, it extends no base class and takes no JSON object, so
 * the three values must be picked out before the constructor is called.
 */
package com.att.halox.common.beans;

/**
 * Failure of a password change: the status, the code and the message.
 */
public class MKeChangePasswordResponseBean {
    private final String status;
    private final String code;
    private final String message;

    public MKeChangePasswordResponseBean(String status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MKeChangePasswordResponseBean{" +
                "status=" + status +
                ", code=" + code +
                ", message=" + message +
                '}';
    }
}
