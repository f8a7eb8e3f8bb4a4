// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the request queue.
package com.mycomm.YesHttp.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Request queue: each request is sent on a worker thread, which then calls its listeners.
 */
public final class HttpRequestQueue {

    private static final HttpRequestQueue INSTANCE = new HttpRequestQueue();

    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "YesHttp");
        thread.setDaemon(true);
        return thread;
    });

    private HttpRequestQueue() {
    }

    public static HttpRequestQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the request.
     */
    public void add(final HttpRequest request) {
        workers.execute(request::send);
    }
}
