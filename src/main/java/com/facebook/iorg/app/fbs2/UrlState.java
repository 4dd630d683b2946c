package com.facebook.iorg.app.fbs2;

/**
 * The URL the web view was last asked to load, and the URL the screen started with.
 */
public class UrlState {

  private boolean tracking;
  /**
   * Starts empty rather than null, so isSecure works before any URL is set.
   */
  private String currentUrl = "";
  private String startUrl;

  public void startTracking() {
    tracking = true;
  }

  public boolean isTracking() {
    return tracking;
  }

  public void setCurrentUrl(String url) {
    currentUrl = url;
  }

  public String getCurrentUrl() {
    return currentUrl;
  }

  public boolean isSecure() {
    return currentUrl.startsWith("https:");
  }

  public void setStartUrl(String url) {
    startUrl = url;
  }

  public String getDefaultUrl() {
    return startUrl;
  }

  /**
   * startUrl survives reset; only tracking and the current URL are cleared.
   */
  public void reset() {
    tracking = false;
    currentUrl = "";
  }
}
