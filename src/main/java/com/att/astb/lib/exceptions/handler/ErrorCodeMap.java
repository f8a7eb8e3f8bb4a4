/*
 * Maps a string error code to a numeric type using a fixed table that the constructor fills once.
 * Codes match only as exact strings, so "205.2" and "205.20" are separate keys. getTypeForCode
 * returns the stored type, or -1 when the code is null, empty or not in the table.
 */
package com.att.astb.lib.exceptions.handler;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to map the error codes to corresponding type.
 */
public class ErrorCodeMap {

    /**
     * Raw map from code string to type; only populateErrorCodes writes it and it stores only
     * Integer values, which the cast in getTypeForCode relies on.
     */
    private Map errorCodes;

    public ErrorCodeMap() {
        populateErrorCodes();
    }

    /**
     * Populate the error codes.
     */
    private void populateErrorCodes() {
        // Types run from 1 to 4; for example "201.1" gives 2 and "205.5" gives 3, and "910" is the
        // only code with 4.
        errorCodes = new HashMap();
        errorCodes.put("100", 1);
        errorCodes.put("110", 1);
        errorCodes.put("120", 1);
        errorCodes.put("130", 1);
        errorCodes.put("201", 1);
        errorCodes.put("201.1", 2);
        errorCodes.put("201.2", 1);
        errorCodes.put("201.8", 1);
        errorCodes.put("205.1", 1);
        errorCodes.put("205.2", 1);
        errorCodes.put("205.4", 1);
        errorCodes.put("205.5", 3);
        errorCodes.put("205.6", 1);
        errorCodes.put("205.7", 1);
        errorCodes.put("205.8", 3);
        errorCodes.put("205.9", 1);
        errorCodes.put("205.10", 3);
        errorCodes.put("205.13", 3);
        errorCodes.put("205.14", 3);
        errorCodes.put("205.15", 3);
        errorCodes.put("205.16", 3);
        errorCodes.put("205.20", 3);
        errorCodes.put("205.20.1", 3);
        errorCodes.put("206.1", 3);
        errorCodes.put("206.2", 3);
        errorCodes.put("900", 2);
        errorCodes.put("902", 2);
        errorCodes.put("905", 3);
        errorCodes.put("910", 4);
        errorCodes.put("912", 3);
        errorCodes.put("201.3", 2);
        errorCodes.put("202",  2);
        errorCodes.put("205.3",  1);
        errorCodes.put("203.2", 1);
        errorCodes.put("203.3", 1);
        errorCodes.put("203.4", 1);
        errorCodes.put("205.22", 3);
        errorCodes.put("205.23", 3);
        errorCodes.put("205.61", 1);
    }

    /**
     * Get the type for a given error code.
     *
     * @param code The given error code.
     * @return Type of the error code.
     */
    public Integer getTypeForCode(String code) {
        // TextUtils.isEmpty treats null and "" alike, so both return -1. For example "205.20.1"
        // returns 3, while "205.21" is absent and returns -1.
        if (!TextUtils.isEmpty(code) && errorCodes != null && errorCodes.containsKey(code)) {
            return (Integer) errorCodes.get(code);
        }
        return -1;
    }
}
