package com.att.astb.lib.comm.util.handler;

import android.view.View;

/**
 * Set by the client app to handle a tap on the welcome screen's configurable button.
 */
public interface ConfigButtonClickListener {
    void onClick(View view);
}
