/*
 * Opens a new WebAppActionsFragment through the overlay on every click, using the fragment manager
 * passed in at construction, so the listener itself keeps no screen state.
 */
package com.facebook.iorg.app.fbs2.dogfood;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class WebAppActionClickListener implements View.OnClickListener {

  private final DogfoodOverlay overlay;
  private final FragmentManager fragmentManager;

  public WebAppActionClickListener(DogfoodOverlay overlay, FragmentManager fragmentManager) {
    this.overlay = overlay;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public void onClick(View view) {
    overlay.openScreen(fragmentManager, new WebAppActionsFragment());
  }
}
