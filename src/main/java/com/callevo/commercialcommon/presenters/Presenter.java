package com.callevo.commercialcommon.presenters;

import android.os.Bundle;

/**
 * A presenter whose state can be rebuilt from a saved Bundle.
 */
public interface Presenter {
    /**
     * Restore the presenter's state.
     *
     * @param savedInstanceState State to restore
     */
    void restoreState(Bundle savedInstanceState);
}
