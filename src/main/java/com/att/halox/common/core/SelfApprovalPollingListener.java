package com.att.halox.common.core;

/**
 * Receives the status of a self-approval.
 */
public interface SelfApprovalPollingListener {
    void onSuccess(String status);

    void onFailure(String error);
}
