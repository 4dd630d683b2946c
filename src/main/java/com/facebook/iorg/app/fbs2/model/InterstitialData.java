package com.facebook.iorg.app.fbs2.model;

/**
 * An interstitial page from the web app: its visibility, what it says and where it leads.
 */
public class InterstitialData {

  /**
   * Boxed, so it may be null. Unbox it only after a null check.
   */
  public final Integer visibility;
  public final String title;
  public final String message;
  public final String continueText;
  public final String targetUrl;

  public InterstitialData(Integer visibility, String title, String message, String continueText, String targetUrl) {
    this.visibility = visibility;
    this.title = title;
    this.message = message;
    this.continueText = continueText;
    this.targetUrl = targetUrl;
  }
}
