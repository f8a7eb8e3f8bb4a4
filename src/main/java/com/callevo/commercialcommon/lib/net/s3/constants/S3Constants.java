/*
 * Holds two shared int settings as public static fields that any code may reassign.
 */
package com.callevo.commercialcommon.lib.net.s3.constants;

public abstract class S3Constants {
	
	public static int pastDays = 2;
	public static int pageSize = 13;
}
