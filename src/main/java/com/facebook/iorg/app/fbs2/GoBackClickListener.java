/*
 * Removes the overlay view first, then asks the activity to go back, tagging the source as
 * error_view.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

final class GoBackClickListener implements View.OnClickListener {

  private final Fbs2MainActivity activity;

  GoBackClickListener(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.removeOverlayView();
    activity.onBackButtonPressed("error_view");
  }
}
