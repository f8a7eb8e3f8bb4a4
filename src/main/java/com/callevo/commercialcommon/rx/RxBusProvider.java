/*
 * Static shortcut to the shared bus that RxBus creates lazily.
 */
package com.callevo.commercialcommon.rx;

public abstract class RxBusProvider {

  public static RxBus getBus(){
	return RxBus.getInstance();
  }
}
