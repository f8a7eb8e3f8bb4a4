/*
 * Holds the context, numeric type, label text and view that a login button is configured with; the
 * constructor sets them and there are getters but no setters.
 */
package com.att.astb.lib.login;

import android.content.Context;
import android.view.View;

/**
 * This class is meant to configure how a login button should look like.
 */

public class LoginButtonConfig {

    private Context context;
    private int type;
    private String label;
    private View view;

    public LoginButtonConfig(Context context, int type, String label, View view, boolean promotedmodeenabled) {
        this.context = context;
        this.type = type;
        this.label = label;
        this.view = view;
    }


    public Context getContext() {
        return context;
    }

    public String getLabel() {
        return label;
    }

    public View getView() {
        return view;
    }

    public int getType() {
        return type;
    }
}
