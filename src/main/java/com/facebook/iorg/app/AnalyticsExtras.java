/*
 * Adds the device model, OS release and first configured locale to an analytics extras map,
 * replacing any earlier values under those keys.
 */
package com.facebook.iorg.app;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public final class AnalyticsExtras {

  private AnalyticsExtras() {}

  public static void addDeviceInfo(Context context, Map extras) {
    extras.put("device_model", Build.MODEL);
    extras.put("os_version", Build.VERSION.RELEASE);
    extras.put("locale", context.getResources().getConfiguration().getLocales().get(0).toString());
  }
}
