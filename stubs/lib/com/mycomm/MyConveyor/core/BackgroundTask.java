// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): a background task.
package com.mycomm.MyConveyor.core;

/**
 * A task run on a worker thread by {@link com.mycomm.MyConveyor.util.TaskExecutor#execute(BackgroundTask)}.
 */
public interface BackgroundTask {
    void doTask();
}
