/*
 * Writes errors to the Android error log, using the category as the tag.
 */
package com.facebook.iorg.common.reporting.errors;

import android.util.Log;

public class ErrorReporter {

  public void report(String category, String message) {
    Log.e(category, message);
  }

  public void report(String category, String message, Throwable cause) {
    Log.e(category, message, cause);
  }
}
