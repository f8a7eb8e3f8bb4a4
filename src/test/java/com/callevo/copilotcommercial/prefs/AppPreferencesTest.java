/*
 * Saves a screen's state map while one email is set, reads it back by key, then switches to
 * another email and expects an empty map, so stored entries are kept apart per email.
 */
package com.callevo.copilotcommercial.prefs;

import static org.junit.Assert.assertEquals;

import com.callevo.copilotcommercial.ApplicationCase;
import com.callevo.copilotcommercial.DirectvApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen's saved state (KeyValueMap) kept per user in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest extends ApplicationCase {

    @Test
    public void keepsScreenStatePerUser() {
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        prefs.setEmail("demo@example.com");
        KeyValueMap state = new KeyValueMap("guide");
        state.put("gridZoomHours", "3");
        state.put("tab", "1");
        prefs.savePrefEntry(state);

        // The state was saved as "guide" but is loaded as "GUIDE", so the lookup must match the
        // key regardless of case or this equality fails.
        assertEquals(state, prefs.loadPrefEntry("GUIDE"));
        prefs.setEmail("other@example.com");
        // The first account's entry is hidden once the email changes, and the load returns an
        // empty map, not null, since size() is called on it.
        assertEquals(0, prefs.loadPrefEntry("GUIDE").size());
    }
}
