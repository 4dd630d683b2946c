/*
 * Holds one process-wide flag that any code can read or set without locking.
 */
package com.facebook.systrace;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.proguard.annotations.DoNotStrip;

// This class contains some configuration choices.
@Nullsafe(Nullsafe.Mode.LOCAL)
@DoNotStrip
public class TraceConfigConfig {
  /**
   * Volatile, so a write from one thread is seen by reads on others; starts false.
   */
  public static volatile boolean sSuppressTraceConfigInitNotifyListeners = false;

}
