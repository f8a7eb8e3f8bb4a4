/*
 * Pairs a response key with its value as two mutable strings; the no-arg constructor leaves both
 * null.
 */
package com.att.astb.lib.comm.util.beans;

@SuppressWarnings("FieldCanBeLocal")
public class ResponseItemBean {

    /**
     * Key and value are independent, and nothing checks either for null or empty.
     */
    private String responseKey;

    private String responseValue;

    public ResponseItemBean(String responseKey, String responseValue) {
        this.responseKey = responseKey;
        this.responseValue = responseValue;
    }

    public ResponseItemBean() {
    }

    public String getResponseKey() {
        return responseKey;
    }

    public String getResponseValue() {
        return responseValue;
    }

    public void setResponseKey(String responseKey) {
        this.responseKey = responseKey;
    }

    public void setResponseValue(String responseValue) {
        this.responseValue = responseValue;
    }

    @Override
    public String toString() {

        // Only the key is printed; responseValue is left out of this text.
        return "ResponseItemBean{" +
                "responseKey='" + responseKey +
                "'}";
    }
}
