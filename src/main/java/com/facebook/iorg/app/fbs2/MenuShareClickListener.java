/*
 * Closes the menu, then offers the current URL as plain text to apps that handle ACTION_SEND.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Intent;
import android.view.View;

import com.facebook.R;
import com.facebook.intents.launch.IntentLauncher;

final class MenuShareClickListener implements View.OnClickListener {

  private final Fbs2MenuView menuView;

  MenuShareClickListener(Fbs2MenuView menuView) {
    this.menuView = menuView;
  }

  @Override
  public void onClick(View view) {
    menuView.actionHost.toggleMenu();
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_TEXT, menuView.currentUrl());
    // The chooser, titled with the fbs2_menu_share string, makes the user pick a target each time.
    // It is started from the menu view's context.
    IntentLauncher.start(
        Intent.createChooser(send, menuView.getResources().getString(R.string.fbs2_menu_share)),
        menuView.getContext());
  }
}
