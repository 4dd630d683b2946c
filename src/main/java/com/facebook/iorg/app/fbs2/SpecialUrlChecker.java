package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.common.IorgSettings;

/**
 * Tells the home page and the web view's own error and blank pages from other pages.
 */
public class SpecialUrlChecker {

  private final IorgSettings settings;

  public SpecialUrlChecker(IorgSettings settings) {
    this.settings = settings;
  }

  public boolean isHomeUrl(String url) {
    // Exact string match: any difference, such as a trailing slash or a query, means it is not
    // home.
    return url.equals(settings.getUrlConfig().homeUri.toString());
  }

  public boolean isErrorUrl(String url) {
    // Any about: or data: URL counts, about:blank included.
    return url.startsWith("about:") || url.startsWith("data:");
  }
}
