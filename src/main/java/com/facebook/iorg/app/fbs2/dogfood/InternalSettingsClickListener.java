/*
 * On each click, opens a new internal settings screen through the overlay's openScreen. It
 * replaces the fragment container's content, and back returns from it.
 */
package com.facebook.iorg.app.fbs2.dogfood;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class InternalSettingsClickListener implements View.OnClickListener {

  private final DogfoodOverlay overlay;
  private final FragmentManager fragmentManager;

  public InternalSettingsClickListener(DogfoodOverlay overlay, FragmentManager fragmentManager) {
    this.overlay = overlay;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public void onClick(View view) {
    overlay.openScreen(fragmentManager, new InternalSettingsFragment());
  }
}
