/*
 * Queues any Task on the shared ConveyorManager by wrapping it in a TaskDescriptor that always
 * reports type TASK_TEXT_HTML and returns the given task unchanged.
 */
package com.att.halox.common.utils;

import com.mycomm.MyConveyor.core.ConveyorManager;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.MyConveyor.core.TaskDescriptor;
import com.mycomm.MyConveyor.core.TaskType;

public class HeavyTaskRunner {

    public static void runTask(final Task task) {
        ConveyorManager.getInstance().addTask(new TaskDescriptor() {
            @Override
            public TaskType getTaskType() {
                return TaskType.TASK_TEXT_HTML;
            }
            @Override
            public Task getTask() {
                return task;
            }
        });
    }
}
