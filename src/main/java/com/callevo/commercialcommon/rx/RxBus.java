package com.callevo.commercialcommon.rx;

public class RxBus {

  private final io.reactivex.subjects.a bus = io.reactivex.subjects.a.m();
  private static RxBus instance = null;

  /**
   * Creates the shared bus on the first call. Later calls return that same instance.
   */
  public static RxBus getInstance(){
    if(instance == null)
      instance = new RxBus();
    return instance;
  }

  public void post(final Object obj) {
    bus.e(obj);
  }

  public io.reactivex.disposables.b subscribe(final Class eventType, final io.reactivex.functions.c listener) {
    return bus.h(eventType).i(listener);
  }

}
