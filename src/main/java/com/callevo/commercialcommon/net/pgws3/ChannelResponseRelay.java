/*
 * Bridges a repository callback to a ChannelScheduleLoader load. A success payload is cast to
 * ChannelServiceResponse and handed to a ChannelResponseTask on AsyncTask's thread pool, together
 * with the loader and error callback fixed at construction. A failure goes straight to the error
 * callback with loaded set to false.
 */
package com.callevo.commercialcommon.net.pgws3;

import android.os.AsyncTask;

import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

class ChannelResponseRelay implements RepositoryCallback {
    final ChannelScheduleLoader loader;
    final ChannelScheduleLoader.ErrorCallback callback;

    ChannelResponseRelay(ChannelScheduleLoader loader, ChannelScheduleLoader.ErrorCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    public void onResponse(ChannelServiceResponse channelServiceResponse) {
        AsyncTaskInstrumentation.executeOnExecutor(new ChannelResponseTask(loader, callback), AsyncTask.THREAD_POOL_EXECUTOR,
                new ChannelServiceResponse[]{channelServiceResponse});
    }

    @Override
    public void onFailure(Exception e) {
        callback.onError(false, e);

    }

    @Override
    public void onSuccess(Object o) {
        // A payload of any other type throws ClassCastException here, before any task is queued.
        onResponse((ChannelServiceResponse) o);

    }
}
