package com.facebook.iorg.app.fbs2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the page leaves the omnibar; the touch still goes to the page.
 */
final class WebViewTouchListener implements View.OnTouchListener {

  private final Fbs2MainActivity activity;

  WebViewTouchListener(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (activity.omnibar.urlEditText.hasFocus()) {
      activity.omnibar.urlEditText.clearFocus();
    }
    // false leaves the touch unconsumed, so the page still scrolls and takes clicks.
    return false;
  }
}
