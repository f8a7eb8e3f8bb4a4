package com.callevo.commercialcommon.net.dps.model;

/**
 * One entry of the errors list of a DPS response; no fields of it are read.
 */
public class Errors {
}
