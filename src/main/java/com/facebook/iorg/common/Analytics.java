package com.facebook.iorg.common;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Writes analytics events and their extras to the Android log; nothing is uploaded.
 */
public class Analytics {

  public void log(AnalyticsEvent event) {
    logWithExtras(event, Collections.emptyMap());
  }

  public void logWithExtras(AnalyticsEvent event, Map extras) {
    // The map's toString decides how the extras appear.
    Log.i("Analytics", event + " " + extras);
  }
}
