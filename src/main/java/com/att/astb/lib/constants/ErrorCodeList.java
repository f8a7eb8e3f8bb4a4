/*
 * Error codes are held as dotted strings in one shared array that any caller can read or change.
 */
package com.att.astb.lib.constants;

public abstract class ErrorCodeList {
    public static String[] codes = {"205.15", "205.29", "203.2", "203.3", "205.34", "205.4", "205.54"};
}
