package com.callevo.copilotcommercial.util;

import android.widget.ViewFlipper;

/**
 * Finds a flipper's pages by view id, for use with {@link ViewFlipper#setDisplayedChild(int)}.
 */
public abstract class ViewFlipperHelper {

    /**
     * @return the index of the flipper's direct child with the given id, or -1 if there is none
     */
    public static int indexOfChildWithId(ViewFlipper flipper, int id) {
        for (int i = 0; i < flipper.getChildCount(); i++) {
            if (flipper.getChildAt(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
