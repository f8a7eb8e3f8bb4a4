/*
 * Base service that runs each start request's intent through the subclass's process on a cached
 * thread pool, away from the main thread. Jobs are queued in start order. Each runner marks its
 * own job finished and then stops every finished job at the head of the queue, so
 * stopSelf(startId) is called in start order even when jobs complete out of order. Returning
 * START_REDELIVER_INTENT asks the system to deliver pending intents again if the process is
 * killed.
 */
package com.callevo.copilotcommercial.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncService extends Service {

    private static final class Job {
        final Intent intent;
        final int startId;
        /**
         * Volatile because one worker thread writes it and another worker draining the queue may
         * read it.
         */
        volatile boolean finished;

        public Job(Intent intent, int startId) {
            this.intent = intent;
            this.startId = startId;
        }
    }

    private final class JobRunner implements Runnable {

        private final Job job;

        public JobRunner(Job job) {
            this.job = job;
        }

        @Override
        public void run() {
            process(job.intent);
            job.finished = true;
            // stop the service only for jobs finished in start order
            synchronized (pending) {
                Job next;
                // Example: job 2 finishes first and stays queued behind job 1. When job 1
                // finishes, its runner stops both 1 and 2.
                while ((next = pending.peek()) != null && next.finished) {
                    stopSelf(pending.poll().startId);
                }
            }
        }

    }

    private ExecutorService executor;
    private Queue<Job> pending = new ConcurrentLinkedQueue<>();

    protected abstract void process(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        Job job = new Job(intent, startId);
        pending.offer(job);
        executor.execute(new JobRunner(job));
    }

    @Override
    public void onDestroy() {
        // Interrupts running jobs and drops queued ones; the list of unstarted tasks is discarded.
        executor.shutdownNow().size();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return Service.START_REDELIVER_INTENT;
    }

    public AsyncService(String prefix) {
        executor = Executors.newCachedThreadPool(new NamedThreadFactory(prefix));
    }

}
