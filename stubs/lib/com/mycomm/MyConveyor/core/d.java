// Stand-in for the MyConveyor library (com.mycomm.MyConveyor, not served here): a task with its type.
package com.mycomm.MyConveyor.core;

/**
 * A task ({@link #b()}) with its type ({@link #a()}), handed to {@link c}.
 */
public interface d {
    e a();

    f b();
}
