package com.callevo.commercialcommon.lib.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/***
 * Convenience class to filter rapid "double-click" conditions on View.OnClickListener. Enforces an
 * duration from click event before user input for same View is processed
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Times are kept per View with weak keys, so views released elsewhere do not stay in the map.
     */
    private Map clickTimes = new WeakHashMap();

    @Override
    public void onClick(View v) {
        Long previousKeyTime = (Long)clickTimes.get(v);
        long currentKeyTime = SystemClock.uptimeMillis();
        // The time is stored even for swallowed clicks, so steady taps under 500 ms apart keep
        // being dropped. Taps at 0, 400 and 800 ms fire only at 0.
        clickTimes.put(v, currentKeyTime);
        if (previousKeyTime == null || (currentKeyTime - (long)previousKeyTime) > 500) {
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
