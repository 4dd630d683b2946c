package com.facebook.iorg.app.fbs2;

/**
 * Deletes every Cache Storage entry of the current page's origin.
 */
final class ClearCacheRunnable implements Runnable {

  private final Fbs2MainActivity activity;

  ClearCacheRunnable(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Does nothing where the Cache API is missing. The deletion is asynchronous and its result is
    // ignored.
    activity.webView.evaluateJavascript(
        "window.caches&&caches.keys().then(ks=>ks.forEach(k=>caches.delete(k)))", null);
  }
}
