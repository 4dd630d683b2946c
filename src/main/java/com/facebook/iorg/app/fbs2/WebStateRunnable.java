package com.facebook.iorg.app.fbs2;

import android.view.View;

import com.facebook.iorg.common.mode.WebState;

/**
 * Applies a web state to the progress bar and omnibar. A page start (loading at progress 0) removes
 * the error or interstitial placeholder.
 */
final class WebStateRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final WebState state;

  WebStateRunnable(Fbs2MainActivity activity, WebState state) {
    this.activity = activity;
    this.state = state;
  }

  @Override
  public void run() {
    // Stored before the views update, so refreshOmnibar reads this state.
    activity.webState = state;
    if (state.loading) {
      activity.progressBar.setProgress(state.progress);
      activity.progressBar.setVisibility(View.VISIBLE);
      if (state.progress == 0) {
        activity.removeOverlayView();
      }
    } else {
      // Progress keeps its last value while hidden; the next load sets it again.
      activity.progressBar.setVisibility(View.GONE);
    }
    activity.refreshOmnibar();
  }
}
