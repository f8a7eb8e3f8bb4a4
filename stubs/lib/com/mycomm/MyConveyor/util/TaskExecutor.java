// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): the worker threads.
package com.mycomm.MyConveyor.util;

import com.mycomm.MyConveyor.core.BackgroundTask;
import com.mycomm.MyConveyor.core.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a shared pool of daemon worker threads.
 */
public final class TaskExecutor {

    static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "MyConveyor");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void runAsync(final Task task) {
        WORKERS.execute(task::execute);
    }

    public static void execute(final BackgroundTask task) {
        WORKERS.execute(task::doTask);
    }
}
