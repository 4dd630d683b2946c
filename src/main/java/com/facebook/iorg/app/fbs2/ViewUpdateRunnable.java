package com.facebook.iorg.app.fbs2;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts the view over the page in place of the current placeholder. A null visibility means
 * VISIBLE.
 */
final class ViewUpdateRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final View view;
  private final Integer visibility;

  ViewUpdateRunnable(Fbs2MainActivity activity, View view, Integer visibility) {
    this.activity = activity;
    this.view = view;
    this.visibility = visibility;
  }

  @Override
  public void run() {
    // The old placeholder goes first, so at most one placeholder sits in the container.
    activity.removeOverlayView();
    activity.webContentContainer.addView(view, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    activity.placeholderView = view;
    // visibility takes View constants such as INVISIBLE or GONE.
    view.setVisibility(visibility == null ? View.VISIBLE : visibility);
  }
}
