/*
 * Mirrors the app's R.style ids in the library package; each field names an R.style field
 * directly, so a style dropped from the app's resources fails the build.
 */
package com.att.astb.lib;

/**
 * Resource ids of the dialog themes and the window animation of the sign-in library screens.
 */
public abstract class StyleIds {

    public static final int a = com.callevo.copilotcommercial.R.style.a;
    /**
     * Style fields keep their case: style names, unlike layout and drawable file names, may
     * contain capitals, so alertDialogTheme is looked up exactly as written.
     */
    public static final int alertDialogTheme = com.callevo.copilotcommercial.R.style.alertDialogTheme;
    public static final int bottom_dialog = com.callevo.copilotcommercial.R.style.bottom_dialog;
    public static final int bottom_dialog_style = com.callevo.copilotcommercial.R.style.bottom_dialog_style;
    public static final int d = com.callevo.copilotcommercial.R.style.d;
    public static final int dialogTheme = com.callevo.copilotcommercial.R.style.dialogTheme;
    public static final int errorDialogTheme = com.callevo.copilotcommercial.R.style.errorDialogTheme;
    public static final int progress_dialog_style = com.callevo.copilotcommercial.R.style.progress_dialog_style;
    public static final int progressDialogTheme = com.callevo.copilotcommercial.R.style.progressDialogTheme;
}
