// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): the task conveyor.
package com.mycomm.MyConveyor.core;

import com.mycomm.MyConveyor.util.TaskExecutor;

/**
 * Runs the tasks it is given on worker threads.
 */
public final class ConveyorManager {

    private static final ConveyorManager INSTANCE = new ConveyorManager();

    private ConveyorManager() {
    }

    public static ConveyorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the described task on a worker thread.
     */
    public void addTask(TaskDescriptor descriptor) {
        TaskExecutor.runAsync(descriptor.getTask());
    }
}
