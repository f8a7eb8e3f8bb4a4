/*
 * Exposes two fixed integer identifiers as public static constants on an abstract holder class.
 */
package com.att.astb.lib;

public abstract class StringResourceIds {
    public StringResourceIds(){

    }

    public static final int  firstStringId = 2131100497;
    public static final int  secondStringId = 2131100515;
}
