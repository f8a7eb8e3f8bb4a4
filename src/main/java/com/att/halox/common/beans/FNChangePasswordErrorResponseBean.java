/*
 * Holds the error body of a failed password change. It adds no fields or behaviour, and each
 * constructor passes its arguments straight to BaseErrorResponseBean.
 */
package com.att.halox.common.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Error body of a failed password change.
 */
public class FNChangePasswordErrorResponseBean extends BaseErrorResponseBean {

    public FNChangePasswordErrorResponseBean(String status, String code, String message, JSONArray variables) {
        super(status, code, message, variables);
    }

    public FNChangePasswordErrorResponseBean(JSONObject jsonObject) {
        super(jsonObject);
    }
}
