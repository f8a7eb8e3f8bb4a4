package com.callevo.copilotcommercial.parental;

/**
 * Told by UnblockExpirationHandler when the unblock period has ended.
 */
public interface UnblockExpirationListener {
    void onUnblockExpired();
}
