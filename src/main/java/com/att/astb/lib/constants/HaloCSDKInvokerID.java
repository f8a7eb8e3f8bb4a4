package com.att.astb.lib.constants;

/**
 * The kind of client app: one signed-in id, or several ids kept side by side.
 */
public enum HaloCSDKInvokerID {
    DEFAULT_CLIENT,
    MULTIPLE_ID_CLIENT
}
