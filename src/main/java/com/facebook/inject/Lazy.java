/*
 * Supplies an object on demand; LazyInjector builds one per binding key.
 */
package com.facebook.inject;

public interface Lazy {
  Object get();
}
