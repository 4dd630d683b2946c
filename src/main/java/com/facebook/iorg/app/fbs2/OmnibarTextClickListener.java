package com.facebook.iorg.app.fbs2;

import android.view.View;

/**
 * Focuses the omnibar's edit text when an icon beside it is clicked.
 */
class OmnibarTextClickListener implements View.OnClickListener {

  private final Fbs2OmnibarWithMenu omnibar;

  OmnibarTextClickListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void onClick(View v) {
    // requestFocus returns false if the edit text cannot take focus; the click then does nothing.
    omnibar.urlEditText.requestFocus();
  }
}
