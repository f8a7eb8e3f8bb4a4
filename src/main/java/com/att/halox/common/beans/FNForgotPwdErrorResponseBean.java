/*
 * Both constructors pass their arguments unchanged to BaseErrorResponseBean, one from separate
 * values and one from a parsed JSON object. The class adds no state of its own.
 */
package com.att.halox.common.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Error body of a failed forgotten-password or one-time-password request.
 */
public class FNForgotPwdErrorResponseBean extends BaseErrorResponseBean {

    public FNForgotPwdErrorResponseBean(String status, String code, String message, JSONArray variables) {
        super(status, code, message, variables);
    }

    public FNForgotPwdErrorResponseBean(JSONObject jsonObject) {
        super(jsonObject);
    }
}
