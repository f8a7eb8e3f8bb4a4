/*
 * Formats and parses dates in the pattern "EEE MMM d HH:mm:ss zz yyyy" with the US locale;
 * UserInfo stores its DATETIME in this form. Each call builds its own SimpleDateFormat, which is
 * not thread-safe. Caught failures are printed, and the method then returns null.
 */
package com.att.astb.lib.sso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SsoDateUtil {
	
	public static String formatDate(Date date){	    
	    DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss zz yyyy", Locale.US);
	    String formattedDate = null;
		try {
			formattedDate = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return formattedDate;
	}
	
	public static Date parseDate(String formattedDate){	    
	    DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss zz yyyy", Locale.US);
	    Date date = null;
		try {
			date = dateFormat.parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return date;
	}
}
