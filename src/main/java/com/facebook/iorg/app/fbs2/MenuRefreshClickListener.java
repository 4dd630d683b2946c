/*
 * The menu is closed before isLoading is read, and both branches pass the current URL from the
 * shared UrlState. The branch matches the stop or refresh label that updateButtons showed.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

/**
 * Reloads the page, or stops it while it loads.
 */
final class MenuRefreshClickListener implements View.OnClickListener {

  private final Fbs2MenuView menuView;

  MenuRefreshClickListener(Fbs2MenuView menuView) {
    this.menuView = menuView;
  }

  @Override
  public void onClick(View view) {
    menuView.actionHost.toggleMenu();
    if (menuView.actionHost.isLoading()) {
      menuView.actionHost.onStopPressed(menuView.currentUrl());
    } else {
      menuView.actionHost.onRefreshPressed(menuView.currentUrl());
    }
  }
}
