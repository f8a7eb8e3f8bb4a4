package com.callevo.commercialcommon.net.dps.model;

/**
 * One entry of the suggested friendly names of a DPS update response; no fields of it are read.
 */
public class SuggestedFriendlyNames {
}
