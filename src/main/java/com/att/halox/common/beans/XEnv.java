package com.att.halox.common.beans;

/**
 * Server environments the library can talk to. NONE means none was chosen.
 */
public enum XEnv {
    PROD,
    PREPROD,
    CT,
    IT,
    ST,
    DEV,
    NONE
}
