// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): runs a task.
package com.mycomm.MyConveyor.util;

import com.mycomm.MyConveyor.core.f;

/**
 * Runs a task on the worker threads of {@link TaskExecutor}.
 */
public final class a {

    private a() {
    }

    public static void a(final f task) {
        TaskExecutor.WORKERS.execute(task::a);
    }
}
