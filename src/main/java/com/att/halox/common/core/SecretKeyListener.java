package com.att.halox.common.core;

import com.att.halox.common.beans.SecretKeyResponseBean;

/**
 * Receives the secret key; a failure carries the error text or the transport error.
 */
public interface SecretKeyListener {
    void onSuccess(SecretKeyResponseBean response);

    void onFailure(Object error);
}
