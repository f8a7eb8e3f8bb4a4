/*
 * Callback contract with three no-argument hooks for preparing, releasing and refreshing an
 * activity's state.
 */
package com.callevo.copilotcommercial.activity;

public interface ActivityCallback {
    void onPrepare();

    void onRelease();

    void onRefresh();
}
