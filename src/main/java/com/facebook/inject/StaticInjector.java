package com.facebook.inject;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance per binding key per application, created on first use by the
 * application's Bindings from the application context.
 */
public final class StaticInjector {

  /** Creates the object bound to a key; implemented by the application. */
  public interface Bindings {
    Object create(int key);
  }

  private static final Map<Integer, Object> instances = new HashMap<>();
  static Context application;

  private StaticInjector() {}

  /** Forgets every instance; the application calls this when it is created. */
  public static synchronized void init(Context app) {
    application = app;
    instances.clear();
  }

  /**
   * The scope argument is not read. The lock is reentrant, so create may ask for its dependencies
   * here. A cycle between keys would recurse without end, because a key is cached only after
   * create returns.
   */
  public static synchronized Object getInstance(int key, Object scope, Context context) {
    Object instance = instances.get(key);
    if (instance == null) {
      // The application context must implement Bindings, or this cast throws.
      instance = ((Bindings) context.getApplicationContext()).create(key);
      instances.put(key, instance);
    }
    return instance;
  }
}
