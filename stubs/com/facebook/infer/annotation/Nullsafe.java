// A small replacement for the maker's nullness-checker annotation library: only the annotation.
package com.facebook.infer.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullsafe {

  Mode value();

  enum Mode {
    LOCAL,
    STRICT,
  }
}
