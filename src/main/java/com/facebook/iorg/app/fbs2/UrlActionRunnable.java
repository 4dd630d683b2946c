/*
 * Routes a URL action by its external flag: external URLs go to openExternalUrl, all others to the
 * activity's openUrl.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.app.fbs2.model.UrlAction;

final class UrlActionRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final UrlAction urlAction;

  UrlActionRunnable(Fbs2MainActivity activity, UrlAction urlAction) {
    this.activity = activity;
    this.urlAction = urlAction;
  }

  @Override
  public void run() {
    if (urlAction.external) {
      activity.openExternalUrl(urlAction.url);
    } else {
      activity.openUrl(urlAction.url);
    }
  }
}
