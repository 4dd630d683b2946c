package com.facebook.inject;

/**
 * Defers a StaticInjector lookup until the first get().
 */
public final class LazyInjector {

  private LazyInjector() {}

  /**
   * StaticInjector.application is read at get() time, so init must have run by then.
   */
  public static Lazy getLazy(final int key) {
    return () -> StaticInjector.getInstance(key, null, StaticInjector.application);
  }
}
