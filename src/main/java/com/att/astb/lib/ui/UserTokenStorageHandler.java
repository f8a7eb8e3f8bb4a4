package com.att.astb.lib.ui;

import android.content.Context;

/**
 * Holds the context the single sign-on lookup reads the saved users and tokens through. One
 * instance serves the whole process.
 */
public class UserTokenStorageHandler {
    private static UserTokenStorageHandler instance;
    private Context context;

    private UserTokenStorageHandler() {
    }

    static synchronized UserTokenStorageHandler getInstance() {
        if (instance == null) {
            instance = new UserTokenStorageHandler();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
