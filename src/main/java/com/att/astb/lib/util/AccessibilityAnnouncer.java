/*
 * Makes accessibility services announce a string by sending an announcement event from a view, and
 * does nothing when accessibility is off.
 */
package com.att.astb.lib.util;

import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public abstract class AccessibilityAnnouncer {
    /**
     * The view must have a parent, because the event is sent through it. The text is added to the
     * event after the view initialises it.
     */
    public static void announce(Activity aContext, View aView, String aStr) {
        AccessibilityManager accessibilityManager = (AccessibilityManager)
                aContext.getSystemService(Activity.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            aView.onInitializeAccessibilityEvent(event);
            event.getText().add(aStr);
            event.setContentDescription(null);
            aView.getParent().requestSendAccessibilityEvent(aView, event);
        }
    }
}
