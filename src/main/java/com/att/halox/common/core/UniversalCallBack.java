package com.att.halox.common.core;

/**
 * Receives the bean an ObjectResponse read from a response: the success bean, or the failure.
 */
public interface UniversalCallBack<S, F> {
    void onSuccess(S object);

    void OnFailed(F failure);
}
