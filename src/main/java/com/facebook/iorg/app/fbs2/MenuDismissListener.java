/*
 * Undims the page through the activity whenever the popup is dismissed, pairing with the dimming
 * in Fbs2MenuView.
 */
package com.facebook.iorg.app.fbs2;

import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener {

  private final Fbs2MainActivity activity;

  MenuDismissListener(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    activity.undimContent();
  }
}
