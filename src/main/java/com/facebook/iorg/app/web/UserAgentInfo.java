/*
 * Reads the app's version name from the package manager once, at construction.
 */
package com.facebook.iorg.app.web;

import android.content.Context;
import android.content.pm.PackageManager;

public class UserAgentInfo {

  public final String appVersion;

  public UserAgentInfo(Context context) {
    String version;
    try {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // A failed lookup of the app's own package yields "0" instead of an exception.
      version = "0";
    }
    appVersion = version;
  }
}
