package com.callevo.commercialcommon;

/**
 * Holds constants only; declared abstract so it cannot be instantiated directly.
 */
public abstract class CommercialResources {
    // compiled resource id
    public static final int resourceId = 2131886500;
}
