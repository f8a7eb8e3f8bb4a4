/*
 * Process-wide event bus: one lazily created instance relays each posted object to subscribers
 * whose requested type matches it, and only events posted after subscribing are delivered.
 */
package com.callevo.commercialcommon.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class RxBus {

  private final PublishSubject<Object> bus = PublishSubject.create();
  private static RxBus instance = null;

  public static synchronized RxBus getInstance(){
    if(instance == null)
      instance = new RxBus();
    return instance;
  }

  public void post(final Object obj) {
    bus.onNext(obj);
  }

  /**
   * Dispose the returned handle to stop delivery.
   */
  public Disposable subscribe(final Class eventType, final Consumer listener) {
    return bus.ofType(eventType).subscribe(listener);
  }

}
