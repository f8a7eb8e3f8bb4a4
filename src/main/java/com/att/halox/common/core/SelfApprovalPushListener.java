package com.att.halox.common.core;

import com.att.halox.common.beans.SelfApprovalResponseBean;

/**
 * Receives the outcome of starting a self-approval.
 */
public interface SelfApprovalPushListener {
    void onSuccess(SelfApprovalResponseBean response);

    void onFailure(String error);
}
