package com.att.astb.lib.constants;

/**
 * Languages of the SDK screens. The name is what gets saved under "sdkliblanguage".
 */
public enum SDKLIB_LANGUAGE {
    EN,
    SP,
    SP_US
}
