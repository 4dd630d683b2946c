package com.facebook.iorg.app.fbs2;

import android.content.Intent;
import android.net.Uri;

import com.facebook.intents.launch.IntentLauncher;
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
      IntentLauncher.start(new Intent(Intent.ACTION_VIEW, Uri.parse(urlAction.url)), activity);
    } else {
      activity.openUrl(urlAction.url);
    }
  }
}
