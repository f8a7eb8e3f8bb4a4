// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the request queue.
package com.mycomm.YesHttp.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Request queue: each request is sent on a worker thread, which then calls its listeners.
 */
public final class o {

    private static final o INSTANCE = new o();

    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "YesHttp");
        thread.setDaemon(true);
        return thread;
    });

    private o() {
    }

    public static o g() {
        return INSTANCE;
    }

    /**
     * Queues the request.
     */
    public void a(final m request) {
        workers.execute(request::send);
    }
}
