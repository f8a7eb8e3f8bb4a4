/*
 * Holds one error reported by the SDK: a string code, a message, an optional description and
 * source, the user it belongs to and a numeric type, plus the time it was created. Each
 * constructor stamps that time from System.currentTimeMillis(). Callers fill or override the other
 * fields through setters afterward, and toString renders the error for logging.
 */
package com.att.astb.lib.exceptions;

import com.att.astb.lib.comm.util.json.AuthResponseJson;

public class SDKError {
    /**
     * Category number; it stays null until setErrorType is called, because no constructor sets it.
     */
    private Integer errorType;
    private String userID_ErrorBelongTo;
    private String error_from;
    private String error_code;
    private String error_description;
    private String error_msg;
    /**
     * Epoch milliseconds captured at construction; setOnError_TimeStamp can overwrite it.
     */
    private long OnError_TimeStamp;


    private AuthResponseJson original_response;


    public SDKError() {
        OnError_TimeStamp = System.currentTimeMillis();
    }


    /**
     * Sets only the source, code and message, so the description, user id and type stay null.
     */
    public SDKError(String error_from, String error_code, String error_msg, AuthResponseJson original_response) {
        this.error_from = error_from;
        this.error_code = error_code;
        this.error_msg = error_msg;
        OnError_TimeStamp = System.currentTimeMillis();
    }

    public SDKError(String error_code, String error_msg) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        OnError_TimeStamp = System.currentTimeMillis();
    }

    /**
     * The numeric code becomes text through String.valueOf, so 201.2 is stored as "201.2" but 100
     * is stored as "100.0".
     */
    public SDKError(double error_code, String error_msg, String error_description) {
        this.error_code = String.valueOf(error_code);
        this.error_msg = error_msg;
        this.error_description = error_description;
        OnError_TimeStamp = System.currentTimeMillis();
    }

    /**
     * Leaves the source, user id and type null.
     */
    public SDKError(String error_code, String error_msg, String error_description) {
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.error_description = error_description;
        OnError_TimeStamp = System.currentTimeMillis();
    }

    public Integer getErrorType() {
        return errorType;
    }

    public AuthResponseJson getOriginal_response() {
        // the original response is not kept
        return null;
    }

    public void setOriginal_response(AuthResponseJson original_response) {
        // the original response is not kept
    }

    public void setErrorType(Integer errorType) {
        this.errorType = errorType;
    }

    public String getError_from() {
        return error_from;
    }

    public void setError_from(String error_from) {
        this.error_from = error_from;
    }

    public long getOnError_TimeStamp() {
        return OnError_TimeStamp;
    }

    public void setOnError_TimeStamp(long onError_TimeStamp) {
        OnError_TimeStamp = onError_TimeStamp;
    }

    public String getUserID_ErrorBelongTo() {
        return userID_ErrorBelongTo;
    }

    public void setUserID_ErrorBelongTo(String userID_ErrorBelongTo) {
        this.userID_ErrorBelongTo = userID_ErrorBelongTo;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error) {
        this.error_code = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }


    @Override
    public String toString() {
        // The output includes the source, code, description, message and time stamp, but leaves
        // out the user id and error type.
        return "MyError{" +
                "error_from='" + error_from + '\'' +
                ", error_code='" + error_code + '\'' +
                ", error_description='" + error_description + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", OnError_TimeStamp=" + OnError_TimeStamp +
                '}';
    }

}
