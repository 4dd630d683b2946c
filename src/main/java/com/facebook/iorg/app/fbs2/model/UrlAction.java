package com.facebook.iorg.app.fbs2.model;

/**
 * A URL the web app asks to open, in the web view or outside the app.
 */
public class UrlAction {

  public final String url;
  public final boolean external;

  public UrlAction(String url, boolean external) {
    this.url = url;
    this.external = external;
  }
}
