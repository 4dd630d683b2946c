package com.facebook.iorg.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

public final class UrlUtils {

  private UrlUtils() {}

  /** Text without spaces that has the form of a web address, with or without a scheme. */
  public static boolean looksLikeUrl(String text) {
    // Any space rejects the text, so two words are never taken for an address.
    return !text.contains(" ") && Patterns.WEB_URL.matcher(text).matches();
  }

  public static Uri parse(String url) {
    return Uri.parse(url);
  }

  /** An http or https URL, which the web view loads itself. */
  public static boolean isWebUrl(String url) {
    // Other schemes, such as intent: or file:, fail both checks.
    return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
  }

  /** Links that other apps may open in the app: web URLs only. */
  public static boolean isAllowedLink(String url) {
    return isWebUrl(url);
  }

  /** A view intent for the URL, or null when no app handles it. */
  public static Intent createExternalIntent(String url, PackageManager packageManager) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // resolveActivity gives null when no installed activity handles the URL, so callers must check
    // for null.
    return intent.resolveActivity(packageManager) == null ? null : intent;
  }

  /** Removes every cookie; false when some remain. */
  public static boolean deleteCookies(Context context) {
    CookieManager cookieManager = CookieManager.getInstance();
    // Removal runs in the background without a callback, so hasCookies may still see cookies and
    // return false.
    cookieManager.removeAllCookies(null);
    cookieManager.flush();
    return !cookieManager.hasCookies();
  }
}
