/*
 * Exposes one fixed integer identifier as a public static constant on an abstract holder class.
 */
package com.att.astb.lib;

public abstract class LayoutResourceIds
{
    public LayoutResourceIds() {

    }

    public static final int layoutId = 2130968576;
}
