package com.att.halox.common.conf;

/**
 * Language of the texts the sign-in service returns.
 */
public enum CCLanguage {
    EN,
    SP
}
