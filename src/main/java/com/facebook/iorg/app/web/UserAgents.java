package com.facebook.iorg.app.web;

public final class UserAgents {

  private UserAgents() {}

  /** The web view's own user agent followed by "appName/version". */
  public static String build(UserAgentInfo info, String original, String appName) {
    // For example, app "X" with version 1.2 gives the original agent followed by " X/1.2".
    return original + " " + appName + "/" + info.appVersion;
  }
}
