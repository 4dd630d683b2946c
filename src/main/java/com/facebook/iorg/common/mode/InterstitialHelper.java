/*
 * Holds the configured interstitial page and appends target and reason query parameters, encoded
 * by Uri.Builder, to whatever base URL buildUrl is given.
 */
package com.facebook.iorg.common.mode;

import android.net.Uri;

/**
 * Builds the URLs of the web app's interstitial page.
 */
public class InterstitialHelper {

  public final Uri baseUrl;

  public InterstitialHelper(Uri baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String buildUrl(String base, String target, String reason) {
    return Uri.parse(base)
        .buildUpon()
        .appendQueryParameter("target", target)
        .appendQueryParameter("reason", reason)
        .build()
        .toString();
  }
}
