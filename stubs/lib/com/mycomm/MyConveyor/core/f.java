// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): a task.
package com.mycomm.MyConveyor.core;

/**
 * A task run on a worker thread by {@link com.mycomm.MyConveyor.util.a#a(f)} or {@link c}.
 */
public interface f {
    void a();
}
