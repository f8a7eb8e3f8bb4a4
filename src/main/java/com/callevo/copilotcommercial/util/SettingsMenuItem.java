/*
 * Lists the settings menu entries in a fixed declaration order, each carrying the string resource
 * id used as its title.
 */
package com.callevo.copilotcommercial.util;

import com.callevo.copilotcommercial.R;

public enum SettingsMenuItem {

    RECEIVER_CONTROL(R.string.settings_receiver_control),
    CHANNEL_SETTINGS(R.string.settings_channel_settings),
    ACCOUNT_SETTINGS(R.string.settings_account_settings),
    LOG_OUT(R.string.settings_log_out),
    TIME_ZONE(R.string.settings_time_zone),
    ABOUT(R.string.settings_about),
    MANAGE_ACCOUNT(R.string.settings_manage_account_settings);

    /**
     * String resource id of the entry's title, set once per constant and never changed.
     */
    public final int titleResId;

    private SettingsMenuItem(int titleResId) {
        this.titleResId = titleResId;
    }
}
