/*
 * Base loader that caches the latest ChainedResult. onStartLoading delivers the cached result if
 * there is one, and otherwise forces a fresh load. onStopLoading cancels any load in progress.
 * onReset stops loading and clears the cache. releaseResult is an empty hook that a subclass can
 * override to free results that are replaced, cancelled or reset.
 */
package com.callevo.copilotcommercial.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class ResultLoader extends AsyncTaskLoader<ChainedResult> {

    /**
     * Holds the most recent result passed to deliverResult. A start after a stop reuses it instead
     * of reloading.
     */
    private ChainedResult cachedResult;

    public ResultLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(ChainedResult result) {
        if (isReset() && result != null) {
            releaseResult(result);
        }
        // The new result replaces the cached one before delivery. The old one is released only
        // afterwards, so the listener never gets a result that has already been released.
        ChainedResult oldResult = cachedResult;
        cachedResult = result;
        
        if (isStarted()) {
            super.deliverResult(result);
        }
        if (oldResult != null) {
            releaseResult(oldResult);
        }
    }

    @Override
    public void onCanceled(ChainedResult result) {
        super.onCanceled(result);
        releaseResult(result);
    }

    protected void releaseResult(ChainedResult result) { }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancel the current load.
        onStopLoading();

        // Release the old result, if available
        if (cachedResult != null) {
            releaseResult(cachedResult);
            cachedResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached result skips the network call entirely. Only an empty cache triggers forceLoad.
        if (cachedResult != null) {
            deliverResult(cachedResult);
        } else {
            forceLoad();
        }
    }
    
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
