package com.facebook.iorg.app.fbs2;

import android.view.View;

import com.facebook.common.text.StringUtil;

/**
 * Hides the overlay and any interstitial, then opens the URL unless it is empty.
 */
final class CloseOverlayRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final String url;

  CloseOverlayRunnable(Fbs2MainActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void run() {
    activity.removeOverlayView();
    // The container may not exist, so it is hidden only when present.
    if (activity.overlayContainer != null) {
      activity.overlayContainer.setVisibility(View.GONE);
    }
    // An empty URL closes the overlay without loading anything.
    if (!StringUtil.isEmpty(url)) {
      activity.openUrl(url);
    }
  }
}
