package com.att.halox.plugin.core;

/**
 * What to do with the EAP-AKA token once it is had.
 */
public enum Action {
    DELIVERY_EAP_AKA_TOKEN
}
