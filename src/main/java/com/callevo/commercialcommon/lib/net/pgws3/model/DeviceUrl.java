/*
 * Holds a device name and URL, read through getters, plus the string constants SERIES and ANDROID.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

public class DeviceUrl  {

    public static final String SERIES = "SERIES";
    public static final String ANDROID = "ANDROID";

    String device;
    String   url;

    public String getDevice() { return device; }

    public String getUrl() {return url; }

}
