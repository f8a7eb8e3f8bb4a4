// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): pass-through AsyncTask calls.
package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Does the plain AsyncTask call it wraps.
 */
public final class AsyncTaskInstrumentation {

    private AsyncTaskInstrumentation() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(
            AsyncTask<Params, Progress, Result> task, Executor executor, Params... params) {
        return task.executeOnExecutor(executor, params);
    }
}
