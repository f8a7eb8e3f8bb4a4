package com.att.halox.common.core;

import com.att.halox.common.beans.EapAkaError;
import com.att.halox.common.beans.EapAkaToken;

/**
 * Receives the EAP-AKA token of the SIM, or why there is none.
 */
public interface EapAkaTokenListener {
    void onSuccess(EapAkaToken tokenResponse);

    void onFailed(EapAkaError error);
}
