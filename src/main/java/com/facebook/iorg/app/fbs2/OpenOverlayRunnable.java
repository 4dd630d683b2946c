/*
 * Shows the activity's overlay container. It is looked up by id on first use and cached on the
 * activity, so later runs skip the lookup.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;

final class OpenOverlayRunnable implements Runnable {

  private final Fbs2MainActivity activity;

  OpenOverlayRunnable(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.overlayContainer == null) {
      activity.overlayContainer = (ViewGroup) activity.findViewById(R.id.overlay_container);
    }
    activity.overlayContainer.setVisibility(View.VISIBLE);
  }
}
