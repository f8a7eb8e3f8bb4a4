package com.callevo.commercialcommon.repositories;

/**
 * A listener for progress values and a final success result.
 */
public interface ProgressListener {

    /**
     * Called with the progress of the request.
     */
    void onProgress(Integer object);

    /**
     * Called when the operation succeeds.
     */
    void onSuccess(Object object);
}
