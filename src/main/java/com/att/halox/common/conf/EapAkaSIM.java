package com.att.halox.common.conf;

/**
 * The SIM whose EAP-AKA token is asked for.
 */
public enum EapAkaSIM {
    SIM_PROD
}
