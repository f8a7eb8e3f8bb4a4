/*
 * Loads a properties file from the app's assets into the caller's Properties object. The stream is
 * closed in finally whether or not loading succeeded, and an IOException does not reach the
 * caller.
 */
package com.callevo.commercialcommon.lib.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class PropertiesLoader {
	
	public static void loadProperties(Context context, Properties props, String path) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(path);
			props.load(inputStream);
		} catch (IOException e) {
			e.getMessage();
		} finally {
			if(inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

}
