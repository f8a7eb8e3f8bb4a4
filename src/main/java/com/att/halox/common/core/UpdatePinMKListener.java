package com.att.halox.common.core;

import com.att.halox.common.beans.RegisterationPolicyException;

/**
 * Receives the outcome of a PIN update.
 */
public interface UpdatePinMKListener {
    void onSuccess();

    void onFailed(RegisterationPolicyException error);
}
