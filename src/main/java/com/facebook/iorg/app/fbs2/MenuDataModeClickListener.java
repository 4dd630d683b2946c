/*
 * Closes the menu through toggleMenu first, then asks the action host to toggle the data mode.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

final class MenuDataModeClickListener implements View.OnClickListener {

  private final Fbs2MenuView menuView;

  MenuDataModeClickListener(Fbs2MenuView menuView) {
    this.menuView = menuView;
  }

  @Override
  public void onClick(View view) {
    menuView.actionHost.toggleMenu();
    menuView.actionHost.onToggleModePressed();
  }
}
