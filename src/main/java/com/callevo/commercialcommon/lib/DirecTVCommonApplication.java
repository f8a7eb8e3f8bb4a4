/*
 * Multidex-enabled Android application that stores each constructed instance in a private static
 * field and receives its SharedPrefsHolder and SharedPreferences from outside through setters;
 * onCreate adds nothing beyond the superclass, and the public enabled flag starts false.
 */
package com.callevo.commercialcommon.lib;

import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

public class DirecTVCommonApplication extends MultiDexApplication {
    private static DirecTVCommonApplication instance;
    private SharedPrefsHolder prefsHolder;
    public SharedPreferences sharedPreferences;
    public boolean enabled = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public DirecTVCommonApplication() {
        instance = this;
    }

    public void setPrefsHolder(SharedPrefsHolder prefsHolder) {
        this.prefsHolder = prefsHolder;
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }


}
