package com.callevo.copilotcommercial.util;

import android.os.Bundle;

/**
 * Hears the outcome of a dialog: a result code (an Activity.RESULT_* value), the key of the
 * request that opened it, and any data it hands back.
 */
public interface ResultListener {
    void onResult(int resultCode, String requestKey, Bundle data);
}
