package com.att.astb.lib.comm.util.handler;

import android.widget.EditText;

/**
 * Called by a login view when the user submits the user ID and password fields.
 */
public interface AttLoginListener {
    void attlogin(EditText userName, EditText password, boolean savePassword);
}
