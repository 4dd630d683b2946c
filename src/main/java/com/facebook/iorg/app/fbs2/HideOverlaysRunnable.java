/*
 * Hides the menu if it is showing, then hides the overlay container if it is visible. The two
 * checks are independent, so either or both may close.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

final class HideOverlaysRunnable implements Runnable {

  private final Fbs2MainActivity activity;

  HideOverlaysRunnable(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.isMenuShowing()) {
      activity.hideMenu();
    }
    if (activity.isOverlayVisible()) {
      activity.overlayContainer.setVisibility(View.GONE);
    }
  }
}
