package com.att.astb.lib;

/**
 * Resource ids of the field backgrounds and radio marks of the sign-in library screens. aapt
 * takes only lower-case file names, so each drawable file is the field name in lower case.
 */
public abstract class ThemeDrawableIds {

    public static final int drawableDefault = com.callevo.copilotcommercial.R.drawable.drawabledefault;
    public static final int drawableError = com.callevo.copilotcommercial.R.drawable.drawableerror;
    public static final int drawableFocused = com.callevo.copilotcommercial.R.drawable.drawablefocused;
    public static final int password_box_error = com.callevo.copilotcommercial.R.drawable.password_box_error;
    public static final int password_box_focused = com.callevo.copilotcommercial.R.drawable.password_box_focused;
    public static final int password_box_normal = com.callevo.copilotcommercial.R.drawable.password_box_normal;
    public static final int radio_selected = com.callevo.copilotcommercial.R.drawable.radio_selected;
    public static final int radio_unselected = com.callevo.copilotcommercial.R.drawable.radio_unselected;
}
