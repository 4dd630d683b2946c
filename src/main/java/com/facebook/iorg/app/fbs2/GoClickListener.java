/*
 * Submits the omnibar's current text through submitOmnibarText, tagged with ACTION_BUTTON as the
 * source, on each click.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

class GoClickListener implements View.OnClickListener {

  private final Fbs2OmnibarWithMenu omnibar;

  GoClickListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void onClick(View v) {
    Fbs2OmnibarWithMenu.submitOmnibarText(omnibar, OmnibarSubmitSource.ACTION_BUTTON);
  }
}
