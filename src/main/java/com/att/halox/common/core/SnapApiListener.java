package com.att.halox.common.core;

import com.att.halox.common.beans.SnapApiResponseBean;

/**
 * Receives the SNAP token, or the transport error (or the exception of a reply that cannot be read).
 */
public interface SnapApiListener {
    void onSuccess(SnapApiResponseBean response);

    void onFailure(Object error);
}
