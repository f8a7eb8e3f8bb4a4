/*
 * Carries one error as six string fields and converts it to and from a flat JSON object whose keys
 * are the constants below. The String constructor parses JSON field by field through
 * getStringFromJSON, so a missing key becomes an empty string. toJSONString writes the fields back
 * and drops any that are null. equals and hashCode both cover the same six fields, so equal
 * objects get equal hashes.
 */
package com.att.astb.lib.comm.util.beans;

import android.text.TextUtils;

import com.att.astb.lib.util.LogUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

@SuppressWarnings("unused")
@Instrumented
public class CustomizedError {

    /**
     * All six start null. The JSON constructor replaces them with text or an empty string, while
     * the other constructors and the setters store whatever they are given, null included.
     */
    private String errorType, errorCodeIn, errorCodeOut, errorMessage, errorMessage_SP, errorFrom;

    /**
     * Shared by the parsing constructor and toJSONString, so renaming a key changes both
     * directions at once.
     */
    private static final String keyErrorType = "errorType"
            , keyErrorCodeIn = "errorCodeIn"
            , keyErrorCodeOut = "errorCodeOut"
            , keyErrorFrom = "errorFrom"
            , keyErrorMessage = "errorMessage"
            , keyErrorMessage_sp = "errorMessage_SP";


    /**
     * If the whole string fails to parse, the JSONException is logged and nothing is set, leaving
     * every field null. Once parsing succeeds, each absent key yields an empty string instead; for
     * example {"errorCodeIn":"42"} gives errorCodeIn "42" and the other five fields "".
     */
    public CustomizedError(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            String errorType = getStringFromJSON(keyErrorType, jsonObject, "");
            String errorCodeIn = getStringFromJSON(keyErrorCodeIn, jsonObject, "");
            String errorCodeOut = getStringFromJSON(keyErrorCodeOut, jsonObject, "");
            String errorFrom = getStringFromJSON(keyErrorFrom, jsonObject, "");
            String errorMessage = getStringFromJSON(keyErrorMessage, jsonObject, "");
            String errorMessageSP = getStringFromJSON(keyErrorMessage_sp, jsonObject, "");

            setErrorType(errorType);
            setErrorCodeIn(errorCodeIn);
            setErrorCodeOut(errorCodeOut);
            setErrorFrom(errorFrom);
            setErrorMessage(errorMessage);
            setErrorMessage_SP(errorMessageSP);

        } catch (JSONException e) {
            LogUtil.LogMe("Failed to make customized error object : " + e.getMessage());
        }
    }

    /**
     * The parameter order starts with errorFrom, unlike the field order; each argument is stored
     * as given, null included.
     */
    public CustomizedError(String errorFrom, String errorType, String errorCodeIn, String errorCodeOut, String errorMessage, String errorMessage_SP) {
        this.errorType = errorType;
        this.errorCodeIn = errorCodeIn;
        this.errorCodeOut = errorCodeOut;
        this.errorMessage = errorMessage;
        this.errorMessage_SP = errorMessage_SP;
        this.errorFrom = errorFrom;

    }

    /**
     * Leaves every field null.
     */
    public CustomizedError() {
    }


    /**
     * jsonObject.getString throws for a missing key, so the catch is the path that returns
     * defaultValue, and the exception is only logged. A null jsonObject also returns defaultValue.
     */
    private static String getStringFromJSON(String fieldName, JSONObject jsonObject, String defaultValue) {
        String value = defaultValue;

        try {
            if (jsonObject != null && jsonObject.getString(fieldName) != null) {
                value = jsonObject.getString(fieldName);
            }
        } catch (JSONException e) {
            LogUtil.LogMe("CustomizedError : Unable to get JSON for " + fieldName + " Reason : " + e.getMessage());
        }

        return value;
    }

    @Override
    public boolean equals(Object object) {
        Boolean result = false;

        if (object instanceof CustomizedError) {
            // TextUtils.equals is null-safe and treats two nulls as equal, but treats null and ""
            // as different. So an object rebuilt from toJSONString output, where nulls come back
            // as "", does not equal one that held nulls.
            result = TextUtils.equals(this.errorCodeOut, ((CustomizedError) object).getErrorCodeOut())
                    && TextUtils.equals(this.errorCodeIn, ((CustomizedError) object).getErrorCodeIn())
                    && TextUtils.equals(this.errorFrom, ((CustomizedError) object).getErrorFrom())
                    && TextUtils.equals(this.errorMessage, ((CustomizedError) object).getErrorMessage())
                    && TextUtils.equals(this.errorMessage_SP, ((CustomizedError) object).getErrorMessage_SP())
                    && TextUtils.equals(this.errorType, ((CustomizedError) object).getErrorType());
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so objects equal under equals get the
        // same hash.
        return Arrays.hashCode(new Object[]{errorCodeOut, errorCodeIn, errorFrom, errorMessage, errorMessage_SP, errorType});
    }

    public String getErrorCodeIn() {
        return errorCodeIn;
    }

    public String getErrorCodeOut() {
        return errorCodeOut;
    }

    public String getErrorFrom() {
        return errorFrom;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorMessage_SP() {
        return errorMessage_SP;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorCodeIn(String errorCodeIn) {
        this.errorCodeIn = errorCodeIn;
    }

    public void setErrorCodeOut(String errorCodeOut) {
        this.errorCodeOut = errorCodeOut;
    }

    public void setErrorFrom(String errorFrom) {
        this.errorFrom = errorFrom;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorMessage_SP(String errorMessage_SP) {
        this.errorMessage_SP = errorMessage_SP;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are absent from the output,
     * and parsing that text back gives "" for them. Returns null only if building the object
     * throws.
     */
    public String toJSONString() {
        try {
            JSONObject object = new JSONObject();

            object.put(keyErrorType, this.getErrorType());
            object.put(keyErrorMessage, this.getErrorMessage());
            object.put(keyErrorCodeOut, this.getErrorCodeOut());
            object.put(keyErrorMessage_sp, this.getErrorMessage_SP());
            object.put(keyErrorCodeIn, this.getErrorCodeIn());
            object.put(keyErrorFrom, this.getErrorFrom());

            return JSONObjectInstrumentation.toString(object);
        } catch (JSONException e) {
            LogUtil.LogMe("Failed to convert to String : " + e.getMessage());
        }

        return null;
    }

    @Override
    public String toString() {
        // errorFrom is not included in this text.
        return "CustomizedError{" +
                "errorType='" + errorType +
                "', errorCodeIn='" + errorCodeIn +
                "', errorCodeOut='" + errorCodeOut +
                "', errorMessage='" + errorMessage +
                "', errorMessage_SP ='" + errorMessage_SP +
                "'}";
    }
}
