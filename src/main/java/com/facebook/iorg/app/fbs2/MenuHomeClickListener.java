/*
 * Closes the menu, then asks the action host to go home, passing the current URL from the shared
 * UrlState.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

final class MenuHomeClickListener implements View.OnClickListener {

  private final Fbs2MenuView menuView;

  MenuHomeClickListener(Fbs2MenuView menuView) {
    this.menuView = menuView;
  }

  @Override
  public void onClick(View view) {
    menuView.actionHost.toggleMenu();
    menuView.actionHost.onHomePressed(menuView.currentUrl());
  }
}
