/*
 * Empty abstract base type that declares no fields or methods for subclasses.
 */
package com.callevo.commercialcommon.lib.net.hpws.domain.data;

public abstract class HpwsData {
}
