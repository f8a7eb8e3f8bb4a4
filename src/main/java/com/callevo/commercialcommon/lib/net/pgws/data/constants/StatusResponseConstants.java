/*
 * Holds three status key names; "eToken" here differs in case from the "etoken" request parameter.
 */
package com.callevo.commercialcommon.lib.net.pgws.data.constants;

public interface StatusResponseConstants {
	public static final String ETOKEN = "eToken";
	public static final String STATUS = "status";
	public static final String STATUSTEXT = "statusText";
}
