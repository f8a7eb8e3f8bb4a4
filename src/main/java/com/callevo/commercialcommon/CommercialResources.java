package com.callevo.commercialcommon;

/**
 * Holds constants only; declared abstract so it cannot be instantiated directly.
 */
public abstract class CommercialResources {
    // compiled resource id of the client id string (R.string.client_id)
    public static final int clientId = 2131886500;
}
