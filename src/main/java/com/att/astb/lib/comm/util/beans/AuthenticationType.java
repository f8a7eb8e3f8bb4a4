package com.att.astb.lib.comm.util.beans;

/**
 * Who was authenticated: the user (ID and password) or the device (SIM, SSO, ZenKey). The name is
 * what gets saved under "prevAuthnType".
 */
public enum AuthenticationType {
    DEVICE,
    USER
}
