package com.att.halox.common.core;

import com.att.halox.common.beans.RegisterationPolicyException;
import com.att.halox.common.beans.RegistrationUserDetails;

/**
 * Receives the ids of a registered user, or why registration failed.
 */
public interface UserRegistrationListener {
    void onSuccess(RegistrationUserDetails details);

    void onFailed(RegisterationPolicyException error);
}
