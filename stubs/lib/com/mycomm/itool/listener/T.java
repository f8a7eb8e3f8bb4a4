// Stand-in for the itool library (com.mycomm.itool, not served here): initialisation listeners.
package com.mycomm.itool.listener;

/**
 * Holds the listeners that initialisers implement.
 */
public final class T {

    private T() {
    }

    /**
     * An initialiser, given the object (usually a Context) to start with.
     */
    public interface InitListener {
        void onInit(Object target);
    }
}
