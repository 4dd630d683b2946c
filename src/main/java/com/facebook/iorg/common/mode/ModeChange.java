package com.facebook.iorg.common.mode;

public final class ModeChange {

  /**
   * Only a holder for Source. It cannot be instantiated.
   */
  private ModeChange() {}

  /** Where a mode change came from. */
  public enum Source {
    WEB_APP,
  }
}
