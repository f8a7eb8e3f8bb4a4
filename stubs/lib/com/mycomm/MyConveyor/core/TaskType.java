// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): the task types.
package com.mycomm.MyConveyor.core;

/**
 * Kind of a task handed to {@link ConveyorManager}.
 */
public enum TaskType {
    TASK_TEXT_HTML
}
