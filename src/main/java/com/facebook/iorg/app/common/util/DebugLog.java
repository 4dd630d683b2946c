/*
 * Writes debug-level messages to logcat under the tag Iorg.
 */
package com.facebook.iorg.app.common.util;

import android.util.Log;

public final class DebugLog {

  private DebugLog() {}

  public static void debug(String message) {
    Log.d("Iorg", message);
  }
}
