/*
 * Forwards a click on its view to the title bar's web host as a toggle-mode press.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

final class ToggleModeClickListener implements View.OnClickListener {

  private final Fbs2TitleBar titleBar;

  ToggleModeClickListener(Fbs2TitleBar titleBar) {
    this.titleBar = titleBar;
  }

  @Override
  public void onClick(View view) {
    titleBar.getFbs2WebHost().onToggleModePressed();
  }
}
