// Stand-in for the MyDroidLib library (com.hadoopz.MyDroidLib, not served here): file paths.
package com.hadoopz.MyDroidLib.util;

import android.content.Context;

/**
 * File paths of the app.
 */
public final class JFileKit {

    private JFileKit() {
    }

    /**
     * The app's private files folder.
     */
    public static String getDataFolderPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
