/*
 * Immutable value holding a URL and a boolean named external, both fixed at construction.
 */
package com.facebook.iorg.app.fbs2.model;

public class UrlAction {

  public final String url;
  public final boolean external;

  public UrlAction(String url, boolean external) {
    this.url = url;
    this.external = external;
  }
}
