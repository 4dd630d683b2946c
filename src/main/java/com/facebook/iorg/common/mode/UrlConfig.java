package com.facebook.iorg.common.mode;

import android.net.Uri;

/**
 * The web app's URLs. The start URL, when set, is opened instead of home on a fresh launch.
 */
public class UrlConfig {

  public final Uri homeUri;
  public final Uri startUri;
  public final Uri settingsUri;
  private final InterstitialHelper interstitialHelper;

  public UrlConfig(Uri homeUri, Uri startUri, Uri settingsUri, InterstitialHelper interstitialHelper) {
    this.homeUri = homeUri;
    this.startUri = startUri;
    this.settingsUri = settingsUri;
    this.interstitialHelper = interstitialHelper;
  }

  /** The interstitial page that explains why target is not opened from current. */
  public String buildInterstitialUrl(String current, String target, String reason) {
    // The query order is target, then reason, then current, all on the interstitial base URL.
    return Uri.parse(interstitialHelper.buildUrl(interstitialHelper.baseUrl.toString(), target, reason))
        .buildUpon()
        .appendQueryParameter("current", current)
        .build()
        .toString();
  }
}
