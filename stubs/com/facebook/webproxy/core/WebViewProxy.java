// A small replacement for the maker's web view proxy library: sets the system proxy properties and tells the app's receivers.
package com.facebook.webproxy.core;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.text.TextUtils;
import android.webkit.WebView;
import java.util.Set;

public class WebViewProxy {

  public static final class Result {
    public static final int SET = 0, SET_VIA_RECEIVERS = 1, FAILED = 2;
  }

  public static class ProxyException extends Exception {
  }

  private static final String[] KEYS =
      {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};

  private final Context context;
  private final Set<String> bypassHosts;

  public WebViewProxy(Context context, Class appClass, Set<String> bypassHosts) {
    this.context = context;
    this.bypassHosts = bypassHosts;
  }

  /** Answers FAILED when the system refuses the proxy change broadcast. */
  public int setProxy(String host, int port, WebView webView) throws ProxyException {
    String[] values = {host, String.valueOf(port), host, String.valueOf(port), TextUtils.join("|", bypassHosts)};
    for (int i = 0; i < KEYS.length; i++) {
      System.setProperty(KEYS[i], values[i]);
    }
    return notifyReceivers() ? Result.SET_VIA_RECEIVERS : Result.FAILED;
  }

  public void clearProxy(WebView webView) throws ProxyException {
    for (String key : KEYS) {
      System.clearProperty(key);
    }
    notifyReceivers();
  }

  /** Sends the proxy change to the app's own receivers, the web view's among them. */
  private boolean notifyReceivers() {
    try {
      context.sendBroadcast(new Intent(Proxy.PROXY_CHANGE_ACTION).setPackage(context.getPackageName()));
      return true;
    } catch (SecurityException e) {
      return false;
    }
  }
}
