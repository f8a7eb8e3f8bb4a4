/*
 * Works out the service URLs from the string-array resource applicationConfigValue. It reads an
 * index saved in the app's preferences, takes the entry at that index, and splits it on
 * semicolons. The first field is the primary URL and the second is the secondary URL.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;

public abstract class AppConfig {

	/**
	 * Returns the text before the first semicolon. For the entry "a;b" it returns "a". An index
	 * outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public static String getPrimaryUrl(Context context) {
		int intIndex = DirectvApplication.getInstance()
				.getPrefs().getApplicationConfig();
		String[] configValues = context.getResources().getStringArray(
				R.array.applicationConfigValue);
		if (DirectvApplication.isInitialized()) {
			new StringBuilder().append("## APP CONFIG IN USE : ").append(configValues[intIndex].split(";")[0]);
		}
		return configValues[intIndex].split(";")[0];
	}

	/**
	 * Returns field 1 of the split, so "a;b" gives "b". An entry with no semicolon splits into one
	 * element, and reading index 1 then throws ArrayIndexOutOfBoundsException.
	 */
	public static String getSecondaryUrl(Context context) {
		int intIndex = DirectvApplication.getInstance()
				.getPrefs().getApplicationConfig();
		String[] configValues = context.getResources().getStringArray(
				R.array.applicationConfigValue);
		
		if (DirectvApplication.isInitialized()) {
			new StringBuilder().append("## APP CONFIG IN USE : ").append(configValues[intIndex].split(";")[1]);
		}
		return configValues[intIndex].split(";")[1];
	}

	/**
	 * Throws IndexOutOfBoundsException when the config array is empty and otherwise returns 0.
	 */
	public static int checkConfigured() {
		boolean isConfigured = (DirectvApplication.getInstance()
				.getResources().getStringArray(R.array.applicationConfigValue).length > 0);
		if (!isConfigured)
			throw new IndexOutOfBoundsException();

		return 0;
	}
}
