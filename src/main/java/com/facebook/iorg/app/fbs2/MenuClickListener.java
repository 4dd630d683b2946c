/*
 * Opens or closes the menu through the omnibar's web host on each click.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

  private final Fbs2OmnibarWithMenu omnibar;

  MenuClickListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void onClick(View v) {
    omnibar.getFbs2WebHost().toggleMenu();
  }
}
