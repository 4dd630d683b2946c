/*
 * Recomputes the omnibar state on every focus change of its view, gained or lost, without reading
 * the flag.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

class UrlFocusChangeListener implements View.OnFocusChangeListener {

  private final Fbs2OmnibarWithMenu omnibar;

  UrlFocusChangeListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    omnibar.updateOmnibarState();
  }
}
