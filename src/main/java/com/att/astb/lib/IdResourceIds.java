/*
 * Exposes one fixed integer identifier as a public static constant on an abstract holder class.
 */
package com.att.astb.lib;

public abstract class IdResourceIds
{
    public IdResourceIds() {

    }

    public static final int idId = 2131034114;
}
