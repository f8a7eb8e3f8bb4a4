package com.att.halox.common.beans;

import com.att.halox.common.utils.MyError;
import com.mycomm.IProtocol.json.JSONClass;
import com.mycomm.IProtocol.json.JSONField;

/**
 * An OAuth error body, {"error":..., "error_description":...}, read as a MyError: the error is
 * the code and the description the message.
 */
@JSONClass
public class DefaultFailObject extends MyError {
    @JSONField
    private String error;
    @JSONField
    private String error_description;

    public DefaultFailObject() {
        super(null, null);
    }

    @Override
    public String getErrorCode() {
        return error != null ? error : super.getErrorCode();
    }

    @Override
    public String getErrorMsg() {
        return error_description != null ? error_description : super.getErrorMsg();
    }

    @Override
    public String toString() {
        return "DefaultFailObject{" +
                "error=" + error +
                ", error_description=" + error_description +
                '}';
    }
}
