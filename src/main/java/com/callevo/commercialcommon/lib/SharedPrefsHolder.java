/*
 * Base type that gives subclasses a protected SharedPreferences field to hold.
 */
package com.callevo.commercialcommon.lib;

import android.content.SharedPreferences;

public abstract class SharedPrefsHolder {

    protected SharedPreferences sharedPrefs;
}
