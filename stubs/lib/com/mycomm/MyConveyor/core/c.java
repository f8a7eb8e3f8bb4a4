// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): the task conveyor.
package com.mycomm.MyConveyor.core;

/**
 * Runs the tasks it is given on worker threads.
 */
public final class c {

    private static final c INSTANCE = new c();

    private c() {
    }

    public static c c() {
        return INSTANCE;
    }

    /**
     * Runs the described task on a worker thread.
     */
    public void a(d descriptor) {
        com.mycomm.MyConveyor.util.a.a(descriptor.b());
    }
}
