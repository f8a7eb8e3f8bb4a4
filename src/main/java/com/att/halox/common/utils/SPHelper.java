/*
 * Stores one PIN string per alias in a private SharedPreferences file named by spKey, with save,
 * read, compare and clear operations on that one file.
 */
package com.att.halox.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    private Context context;
    private String spKey;

    public SPHelper(Context context, String spKey) {
        this.context = context;
        this.spKey = spKey;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(spKey, Context.MODE_PRIVATE);
    }

    public void clearFNUserPin(String alias) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(alias);
        editor.apply();
    }
    public boolean doesPINMatchForUserKey(String alias, String pin) {
        // The stored value may hold comma-separated parts; only the part before the first comma is
        // compared. Example: stored "1234,xyz" matches the pin "1234" but not "1234,xyz".
        String tempServerPin = getFNUserPin(alias).split(",")[0];
        return pin.equals(tempServerPin);
    }



    public String getFNUserPin(String alias) {
        SharedPreferences preferences = getSharedPreferences();
        // A missing alias reads as an empty string rather than null.
        return preferences.getString(alias, "");
    }

    public void saveFNUserPin(String alias, String pinKey) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(alias, pinKey);
        editor.apply();
        editor.commit();
    }
}
