/*
 * Reused unchanged by ClearIconClickListener. Setting the text to "" also fires any text watchers
 * registered on urlEditText.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

/**
 * Empties the omnibar text.
 */
class ClearClickListener implements View.OnClickListener {

  private final Fbs2OmnibarWithMenu omnibar;

  ClearClickListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void onClick(View v) {
    omnibar.urlEditText.setText("");
  }
}
