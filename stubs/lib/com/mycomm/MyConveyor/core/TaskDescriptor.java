// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): a task with its type.
package com.mycomm.MyConveyor.core;

/**
 * A task with its type, handed to {@link ConveyorManager}.
 */
public interface TaskDescriptor {
    TaskType getTaskType();

    Task getTask();
}
