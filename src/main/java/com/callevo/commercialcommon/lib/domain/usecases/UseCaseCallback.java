/*
 * Callback contract: onSuccess receives a result object, onFailure the exception.
 */
package com.callevo.commercialcommon.lib.domain.usecases;

public interface UseCaseCallback {
    void onSuccess(Object systemData);
    void onFailure(Exception e);
}
