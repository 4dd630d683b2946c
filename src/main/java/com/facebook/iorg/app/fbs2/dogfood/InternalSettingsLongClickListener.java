/*
 * Shows or hides the overlay's debug message on each long press of the internal settings view.
 */
package com.facebook.iorg.app.fbs2.dogfood;

import android.view.View;

/**
 * Hides the debug message, or shows it again.
 */
public class InternalSettingsLongClickListener implements View.OnLongClickListener {

  private final DogfoodOverlay overlay;

  public InternalSettingsLongClickListener(DogfoodOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public boolean onLongClick(View view) {
    View message = overlay.debugMessage;
    // A message that is INVISIBLE also counts as hidden, so the press makes it VISIBLE.
    message.setVisibility(message.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    // Returning true marks the long press as handled, so the view does not also treat it as a
    // click.
    return true;
  }
}
