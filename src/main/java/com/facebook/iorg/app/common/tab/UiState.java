/*
 * Holds a dark-UX flag copied from Builder.darkUx when build() is called.
 */
package com.facebook.iorg.app.common.tab;

public class UiState {

  public final boolean darkUx;

  UiState(Builder builder) {
    darkUx = builder.darkUx;
  }

  public static class Builder {
    public boolean darkUx;

    public UiState build() {
      return new UiState(this);
    }
  }
}
